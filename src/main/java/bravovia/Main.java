package bravovia;

import java.awt.Color;

/**
 * Constantes del simulador: los colores con que se pinta cada estado de ejecución de los
 * componentes del diagrama y los valores por defecto de la velocidad y de los asíncronos.
 */
public class Main {

	/** Fondo del panel del diagrama. */
	public static final Color FONDO = Color.white;
	/** Componente que aún no se ha ejecutado (el color con que lo dibuja el editor). */
	public static final Color NUEVO = Color.black;
	/** Componente que se está ejecutando en el paso actual. */
	public static final Color EN_CURSO = Color.red;
	/** Frame con componentes por ejecutar o mensaje asíncrono que aún no ha llegado. */
	public static final Color PENDIENTE = Color.orange;
	/** Componente ya ejecutado. */
	public static final Color COMPLETO = new Color(0, 150, 0);

	/** Segundos por paso en la ejecución continua (deslizador de 1 a 5). */
	public static final int FRECUENCIA_EJECUCION_DEFECTO = 2;
	/** Retraso de llegada de los asíncronos en décimas (deslizador de 1 a 10). */
	public static final int FRECUENCIA_LLEGADA_ASINCRONOS_DEFECTO = 5;
	/** Si los asíncronos más antiguos tienen prioridad para llegar. */
	public static final boolean PRIORIDAD_ASINCRONOS_ANTIGUOS_DEFECTO = false;
}
