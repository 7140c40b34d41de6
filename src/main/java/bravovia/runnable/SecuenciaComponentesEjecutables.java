package bravovia.runnable;

import java.util.ResourceBundle;
import java.util.Vector;

import bralevan.MyFrame;

/**
 * Una secuencia de componentes ejecutables (mensajes y frames) que se ejecutan de uno en uno,
 * un componente por paso. Es la base de los frames y de la secuencia global del diagrama:
 * cada subclase define el comienzo y los pasos siguientes.
 */
public abstract class SecuenciaComponentesEjecutables {

	/** Los componentes en orden de y. */
	protected Vector componentesEjecutables;

	/** El componente en curso; -1 antes del comienzo. */
	protected int indiceEjecucion;

	protected boolean terminado;

	protected ContextoEjecucion contexto;

	/** La cola donde se apuntan los asíncronos enviados. */
	protected AsincronosPendientes asincronos;

	protected ResourceBundle bundle;

	public SecuenciaComponentesEjecutables(ContextoEjecucion contexto, AsincronosPendientes asincronos) {
		componentesEjecutables = new Vector(50, 10);
		indiceEjecucion = -1;
		terminado = false;
		this.contexto = contexto;
		this.asincronos = asincronos;
		bundle = ResourceBundle.getBundle("bravovia/resources/runnable");
	}

	/**
	 * Ejecuta un paso: el comienzo si aún no ha empezado, si no el siguiente paso.
	 * @return Una vez terminada la secuencia, un resultado con la traza vacía.
	 */
	public ResultadoEjecucion runStep() {
		if(terminado)
			return new ResultadoEjecucion();
		if(indiceEjecucion == -1)
			return detectadoComienzo();
		return restoPasos();
	}

	/** Comienzo de la secuencia: debe avanzar indiceEjecucion a 0. */
	protected abstract ResultadoEjecucion detectadoComienzo();

	protected abstract ResultadoEjecucion restoPasos();

	/** La secuencia y todos sus componentes vuelven al estado inicial. */
	public void reset() {
		indiceEjecucion = -1;
		terminado = false;
		for(int i = 0; i < componentesEjecutables.size(); ++i) {
			((ComponenteEjecutable)(componentesEjecutables.get(i))).reset();
		}
	}

	public boolean completado() {
		return terminado;
	}

	/**
	 * Añade el frame con el ejecutable de su tipo: alt elige un bloque al azar, alt_else por su
	 * guarda y cualquier otro ejecuta todos sus componentes. El frame toma de eventos los que
	 * contiene.
	 */
	protected void agregarFrame(MyFrame myFrame, VectorOrdenado eventos, ContextoEjecucion contexto, AsincronosPendientes asincronos) {
		if(myFrame.getName().compareTo("alt") == 0)
			componentesEjecutables.add(new FrameAltEjecutable(myFrame, eventos, contexto, asincronos));
		else if(myFrame.getName().compareTo("alt_else") == 0)
			componentesEjecutables.add(new FrameAltElseEjecutable(myFrame, eventos, contexto, asincronos));
		else
			componentesEjecutables.add(new FrameEjecutable(myFrame, eventos, contexto, asincronos));
	}
}
