package bravovia.runnable;

import bralevan.MyFrame;
import bralevan.MyMessage;

/**
 * La secuencia de nivel superior del diagrama: todos los eventos que no están dentro de un
 * frame, en orden de y. Al comenzar pone en curso el contexto y al acabar lo deja pendiente
 * (pueden quedar asíncronos por llegar).
 */
public class GlobalEjecutable extends SecuenciaComponentesEjecutables {

	public GlobalEjecutable(VectorOrdenado eventos, ContextoEjecucion contexto, AsincronosPendientes asincronos) {
		super(contexto, asincronos);
		// Cada frame quita de eventos los que contiene, así que aquí sólo quedan los del nivel
		// superior.
		for(int i = 0; i < eventos.size(); i++) {
			if(eventos.get(i) instanceof MyMessage)
				componentesEjecutables.add(new MensajeEjecutable((MyMessage)eventos.get(i), contexto));
			else
				agregarFrame((MyFrame)eventos.get(i), eventos, contexto, asincronos);
		}
	}

	protected ResultadoEjecucion detectadoComienzo() {
		ResultadoEjecucion retorno = new ResultadoEjecucion();
		contexto.ejecucionEmpieza();
		++indiceEjecucion;
		retorno.traza = bundle.getString("INICIO");
		return retorno;
	}

	/**
	 * Cierra el componente en curso con postRun() y, si se ha completado, ejecuta el siguiente;
	 * si no (un frame a medias), le pide su siguiente paso.
	 */
	protected ResultadoEjecucion restoPasos() {
		if(indiceEjecucion >= componentesEjecutables.size())
			return detectadoFinal();
		ComponenteEjecutable componenteEjecutable = (ComponenteEjecutable)(componentesEjecutables.get(indiceEjecucion));
		componenteEjecutable.postRun();
		if(componenteEjecutable.completado()) {
			if(++indiceEjecucion >= componentesEjecutables.size())
				return detectadoFinal();
			componenteEjecutable = (ComponenteEjecutable)(componentesEjecutables.get(indiceEjecucion));
		}
		ResultadoEjecucion retorno = componenteEjecutable.run();
		asincronos.add(componenteEjecutable);
		return retorno;
	}

	private ResultadoEjecucion detectadoFinal() {
		ResultadoEjecucion retorno = new ResultadoEjecucion();
		contexto.ejecucionPendiente();
		terminado = true;
		retorno.traza = bundle.getString("FIN");
		return retorno;
	}
}
