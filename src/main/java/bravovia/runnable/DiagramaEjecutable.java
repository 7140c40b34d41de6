package bravovia.runnable;

import java.util.ResourceBundle;

import bralevan.MyActor;
import bralevan.MyFrame;
import bralevan.MyLifeLine;
import bralevan.MyMessage;
import bralevan.MyObjects;

/**
 * Una abstracción de un diagrama de secuencia. En esta abstracción el diagrama es una secuencia
 * de nivel superior.
 * 
 * 
 */
public class DiagramaEjecutable {

	/** Con esta clase accedemos a los mensajes iniciales del automata principal.
	 */
	private GlobalEjecutable global;
	
	private ContextoEjecucion contexto;

	/** La posición actual de la ejecución global: el paso actual. */
	public int paso;
	
	private boolean terminado;
	
	private AsincronosPendientes asincronos;
	
	private ResourceBundle bundle;
	
	/** El constructor necesita saber que hay de cada tipo:
	 * Eventos, entidades:
	 * 		- por un lado desde los eventos se llama al constructor de cada tipo y la global
	 * 		se llama con el puntero a la primera posición del vector
	 * 		- Por otro desde las entidades se crea el contexto.
	 * 
	 * @param todos
	 */
	public DiagramaEjecutable (Object[] todos) throws Exception {
		// Entities and events are split from the same array; both searches only read it.
		bundle = ResourceBundle.getBundle("bravovia/resources/runnable");
		// Obtener lo eventos
		VectorOrdenado eventos = buscarEventos(todos);
		// Obtener las entidades
		VectorOrdenado entidades = buscarEntidades(todos);
		// The context must exist before GlobalEjecutable, which receives it together with the
		// asynchronous queue.
		contexto = new ContextoEjecucion(entidades);
		// Crear los asincronos para pasarselos a la global y luego el manejará las secuencias de
		// mensajes y llamadas asíncronas
		asincronos = new AsincronosPendientes();
		// Crear y ensamblar el principal
		global = new GlobalEjecutable(eventos, contexto, asincronos);
		// paso 0 selects primerPaso() on the next runStep().
		paso = 0;
		terminado = false;
	}
	
	/**
	 * 
	 * Ejecutar un paso.
	 * <li>PRE() paso = paso + 1;
	 * <li>POST() Ver post por cada tipo de objeto.
	 * 
	 * @return
	 *  Un estado a nivel global.La información a mostrar al usuario se almacena en la traza. 
	 */
	public ResultadoEjecucion runStep() {
		// Cada vez que se ejecuta un paso nuevo tenemos que actualizar el paso actual
		asincronos.setPaso(paso);
		// setPaso() runs before any component, so messages queued during this step are stamped
		// with this step number.
		ResultadoEjecucion retorno;
		
		
		// PRE()
		if(paso == 0) {
			retorno = primerPaso();
			++paso;
		}
		else {
			retorno = siguientesPasos();
			++paso;
		}
		//POST()
		return retorno;
	}

	/**
	 * 
	 * Dejar al simulador en el estado inicial.
	 * <li>POST(): Llamar a Variables y Entidades PRE()
	 * 
	 */
	public void reset() {
		// contexto
		contexto.reset();
		global.reset();
		asincronos.reset();
		// reset() restores the context, the global automaton, the queue and the step counter
		// together, so that paso 0 again leads to primerPaso().
		paso = 0;
		terminado = false;
	}

	/**
	 * The first step checks no arrivals and only adds the trace header, the pending count and the
	 * state.
	 */
	private ResultadoEjecucion primerPaso() {
		ResultadoEjecucion retorno;

		
		// En el caso del main quiere decir que estamos en marcha.
		// Obtenemos la información de la iteración global.
		retorno = global.runStep();
		

		// Concatenamos a la traza los asincronos pendientes igual que al resto de traza.
		retorno.traza = bundle.getString("COMIENZO_DE_TRAZA") + bundle.getString("COMIENZO_DE_PASO") + paso + bundle.getString("COMIENZO_DE_PASO1") +
				retorno.traza + asincronos.asincronosPendientes() + contexto.estado();
		return retorno;
	}
	
	private ResultadoEjecucion siguientesPasos() {
		// Arrivals are computed before global.runStep(), so a message queued in this step can
		// arrive at the next step at the earliest.
		String bufferLlegadas = asincronos.llegadas();

		// Obtenemos la información de la iteración global.
		ResultadoEjecucion resultado = global.runStep();
		String tituloPaso = bundle.getString("COMIENZO_DE_PASO") + paso + bundle.getString("COMIENZO_DE_PASO1");
		// Si ya hemos terminado salimos.
		if(terminado == true) {
			// This check comes after llegadas() and global.runStep(), so both still run on a step
			// requested after completion.
			System.out.println("¡NO QUEDAN MÁS PASOS POR EJECUTAR!");
			return new ResultadoEjecucion();
		}
		// Cada vez que se ejecuta un paso completo hay que ver si hemos completado el diagrama.
		// El diagrama está completado si no hay mensajes asíncronos pendientes de llegar y si
		// y el frame global y todos los mensajes activos están completados.
		if((global.completado() == true) && (asincronos.isEmpty() == true) && 
				(bufferLlegadas.isEmpty() == true) && resultado.traza.isEmpty() == true) {
			// The diagram ends only on a step that leaves global complete, has no pending or
			// arriving messages and produces no trace. That step's trace is replaced by
			// FIN_DE_TRAZA.
			terminado = true;
			contexto.ejecucionTerminada();
			resultado.traza = bundle.getString("FIN_DE_TRAZA");

		}
		else {
			// Arrival traces come before the trace of the component run in the same step.
			resultado.traza = bufferLlegadas + resultado.traza;
			resultado.traza = tituloPaso + resultado.traza + asincronos.asincronosPendientes() + contexto.estado();
		}
		return resultado;
	}

	public boolean completado() {
		return terminado;
	}
	
	public void configurarAsincronos(int frecuencia, boolean prioridadAntiguos) {
		asincronos.parametros(frecuencia, prioridadAntiguos);
	}
	
	public int getFrecuencia() {
		return asincronos.getFrecuenciaLlegadas();
	}
	
	public boolean getPrioridadAntiguos() {
		return asincronos.getPrioridadAntiguos();
	}
	
	/**
	 * Counting first sizes the VectorOrdenado. Actors and lifelines are ordered by X.
	 */
	private VectorOrdenado buscarEntidades(Object[] todos) {
	  int cuantasEntidades = 0;
	  for(int i = 0; i < todos.length; ++i) {
	      if(todos[i] instanceof MyActor || todos[i] instanceof MyLifeLine) {
	          ++cuantasEntidades;
	      }
	  }
	  
	  // El vector de entidades se ordena por su x y el de eventos por su y
	  VectorOrdenado entidades = new VectorOrdenado(cuantasEntidades, 'X');
	  for(int i = 0; i < todos.length; ++i) {
	      if(todos[i] instanceof MyActor || todos[i] instanceof MyLifeLine) {
	          entidades.agregarMyObjects((MyObjects)(todos[i]));
	      }
	  }
	  return entidades;
	}
	
	/**
	 * Messages and frames are ordered by Y, which the frames rely on when taking their contained
	 * events.
	 */
	private VectorOrdenado buscarEventos(Object[] todos) {
	  int cuantosEventos = 0;
	  for(int i = 0; i < todos.length; ++i) {
	      if(todos[i] instanceof MyMessage || todos[i] instanceof MyFrame) {
	          ++cuantosEventos;
	      }
	  }
	  VectorOrdenado eventos = new VectorOrdenado(cuantosEventos, 'Y');
	  for(int i = 0; i < todos.length; ++i) {
	      if(todos[i] instanceof MyMessage || todos[i] instanceof MyFrame) {
	          eventos.agregarMyObjects((MyObjects)(todos[i]));
	      }
	  }
	  return eventos;
	}
}
