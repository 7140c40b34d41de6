package bravovia.runnable;

import java.util.Random;

import bralevan.MyFrame;

import bravovia.Main;

/**
 *
 * El alt es un Frame con bloques como el loop pero que sólo se ejecuta uno de todos ellos aleatoriamente.
 * En un tagged frame: [alt]
 * 
 */
public class FrameAltEjecutable extends FrameEjecutable{
	
	/** El elegido determina cual de los bloques del frame se ha elegido para ejecutar*/
	private int elegido;
		
	/** Para crear un FrameEjecutable es necesario indicar el myFrame con que se construye, y el conjunto de eventos que pueden ser
	 * parte del frame: secuencia de mensajes, frames anidados... El contexto de ejecución es el conjunto de variables
	 * con el que se cuenta. */
	public FrameAltEjecutable(MyFrame myFrame, VectorOrdenado eventos, ContextoEjecucion contexto, AsincronosPendientes asincronos) {
		// The parent constructor builds the components and their block indices, which
		// elegirBloqueAleatorio() needs.
		super(myFrame, eventos, contexto, asincronos);
		
		elegirBloqueAleatorio();	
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
	 * Comienzo del frame: se cambia a color en curso y se añade a la traza el bloque elegido.
	 * 
	 */
	protected ResultadoEjecucion detectadoComienzo(){
		ResultadoEjecucion retorno = new ResultadoEjecucion();
		
		// Referencias al objeto
		retorno.x = getX();
		retorno.y = getY();

		// Cambiar el color del frame
		myFrame.setCol(Main.EN_CURSO);
		
		// Avanzar el indice (inicio de sucesión de mensajes)
		++indiceEjecucion;

		retorno.traza = bundle.getString("FRAME");
		retorno.traza += myFrame.getName();
		retorno.traza += bundle.getString("FRAME1");
		retorno.traza += myFrame.getID();
		retorno.traza += bundle.getString("FRAME2");
		
		// Añadir la traza del bloque elegido
		retorno.traza += bundle.getString("ALEATORIO");
		// The trace reports the index of the block chosen at construction or at the last reset.
		retorno.traza += elegido;
		retorno.traza += bundle.getString("ALEATORIO1");

		return retorno;		
	}
	
	/**
	 * Every reset draws a new random block.
	 */
	public void reset() {
		super.reset();
		// Al resetear se vuelve a elegir un bloque
		elegirBloqueAleatorio();
	}
	
	/**
	 * nextInt(n) returns a value from 0 to n-1; with two separators there are 3 blocks and the
	 * choice is 0, 1 or 2. numBloques() is at least 1, so n is never 0.
	 */
	private void elegirBloqueAleatorio() {
		/* En un alt un bloque se activa y el resto se desactivan.
		 */
		
		Random random = new Random();
		// Si nextInt es 3 solo llegaría a 2 porque es como incidir en conjuntos []
		elegido = random.nextInt(numBloques());
		// Desactivar todos los bloques y activar solo el elegido
		super.anularTodos();
		// All components are disabled first, so only those whose bloque equals elegido stay
		// runnable.
		super.activarBloque(elegido);
	}
	
}
