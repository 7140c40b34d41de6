package bravovia.runnable;

/**
 * El resultado de un paso de ejecución: el texto de traza para el usuario y la posición del
 * diagrama donde ha ocurrido el paso (0, 0 si no tiene posición).
 */
public class ResultadoEjecucion {

	/** Vacía cuando el paso no ha ejecutado nada. */
	public String traza = "";
	public int x;
	public int y;
}
