package bravovia.runnable;

import bralevan.MyFrame;

import bravovia.Main;
import bravovia.runnable.expresiones.ExpresionLogica;

/**
 * 
 * El caso condicional if-else constituye la forma más sencilla de control.
 * En un tagged frame: [alt]
 * 
 */
public class FrameAltElseEjecutable extends FrameEjecutable{
	
	/** La condición que debe cumplirse para que se ejecute el primer bloque.
	 * En un if-else: el Guard.
	 */
	private ExpresionLogica guarda;
	
	/** Para crear un FrameEjecutable es necesario indicar el myFrame con que se construye, y el conjunto de eventos que pueden ser
	 * parte del frame: secuencia de mensajes, frames anidados... El contexto de ejecución es el conjunto de variables
	 * con el que se cuenta. */
	public FrameAltElseEjecutable(MyFrame myFrame, VectorOrdenado eventos, ContextoEjecucion contexto, AsincronosPendientes asincronos) {
		// The parent builds the components and blocks before the guard is created.
		super(myFrame, eventos, contexto, asincronos);
	
		// Crear la expresión lógica evaluable concreta a partir del texto del myFrame
		guarda = new ExpresionLogica(myFrame.getGuard(), myFrame.getVariablesGuarda(), contexto);
	}
		
	/**
	 * POST()
	 * <li><b>Las diferencias se encuentran en quien presta ejecución</b> por lo que se usa runStep().
	 * </li>
	 * Ejecutar al anidado y luego al hermano.
	 * 
	 * @return 
	 * Ver mas adelante runStep().
	 * 
	 * 
	 */
	public ResultadoEjecucion run() {
		return runStep();
	}
	
	/**
	 * En el caso del AltFrame y siguientes puede haber un problema de colisión sobre el color.
	 * @return Ver super.run()
	 */
	public ResultadoEjecucion runStep() {
		// An index of -1 means the frame has not started; any other value is handed to the parent.
		switch(indiceEjecucion) {
		case -1:
			// PRE-run: el frame detecta que ha llegado su turno de ejecución
			// Avanzar el indice de ejecución al primero de la lista de componentes y preguntar a su primer componente
			return detectadoComienzo();
		default:
			// POST-run: el componente se ha procesado y ahora se comprueba si se ha completado su ejecución
			return super.runStep();
		}
	}
	
	/**
	 * Hay que seleccionar el bloque en el que se ejecuta.
	 * 
	 * <ul>
	 * <li>El frame se cambia a color en curso.</li>
	 * <li>La evaluación de la guarda.</li>
	 * </ul>
	 * 
	 */
	public ResultadoEjecucion detectadoComienzo(){
		// The guard is evaluated here, when the frame starts, so it sees the variable values
		// current at that step, not at construction.
		ResultadoEjecucion retorno = new ResultadoEjecucion();
		
		// Referencias al objeto
		retorno.x = getX();
		retorno.y = getY();
		
		
		// Cambiar el color del frame
		myFrame.setCol(Main.EN_CURSO);
		
		// Avanzar el indice (inicio de sucesión de mensajes)
		++indiceEjecucion;
		
		// Todos los bloques se anulan
		anularTodos();
		
		// Evaluación de la guarda
		if(guarda.evaluar()) {
			// Si es verdadera se activa el primero
			activarBloque(0);
		}
		else {
			// Sino el segundo
			activarBloque(1);
		}
		
		// Desarrollo de la traza.
		retorno.traza = bundle.getString("FRAME");
		retorno.traza += myFrame.getName();
		retorno.traza += bundle.getString("FRAME1");
		retorno.traza += myFrame.getID();
		retorno.traza += bundle.getString("FRAME2");
		
		// Añadir la traza de la guarda.
		retorno.traza += bundle.getString("GUARDA");
		// The trace shows the guard's text after the frame header.
		retorno.traza += guarda.toString();
		retorno.traza += bundle.getString("GUARDA1");
		
		return retorno;
	}
}
