package bravovia.runnable;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import bralevan.MyMessage;

import bravovia.Main;

/**
 * Un mensaje del diagrama como componente ejecutable: se ejecuta en un solo paso, en el que
 * aplica sus actualizaciones de variables. Un mensaje asíncrono queda pendiente hasta que
 * AsincronosPendientes lo hace llegar con LlegaAsincrono().
 */
public class MensajeEjecutable implements ComponenteEjecutable {

	private MyMessage myMessage;

	/** Las AsignacionValor de las actualizaciones del mensaje. */
	private Vector asignaciones;

	private int bloque;

	private boolean permitido;

	/** Si el mensaje ya se ha ejecutado (enviado, si es asíncrono). */
	private boolean ejecutado;

	private ResourceBundle bundle;

	public MensajeEjecutable(MyMessage myMessage, ContextoEjecucion contexto) {
		bundle = ResourceBundle.getBundle("bravovia/resources/runnable");
		this.myMessage = myMessage;
		asignaciones = new Vector(10, 10);
		ArrayList updates = myMessage.getUpdates();
		for(int i = 0; i < updates.size(); i++) {
			asignaciones.add(new AsignacionValor(updates.get(i), contexto));
		}
		permitido = true;
		ejecutado = false;
	}

	/**
	 * Pinta el mensaje en curso (pendiente si es asíncrono), lo traza y aplica sus
	 * actualizaciones, cada una trazada antes de aplicarse.
	 */
	public ResultadoEjecucion run() {
		ResultadoEjecucion retorno = new ResultadoEjecucion();
		retorno.x = getX();
		retorno.y = getY();
		myMessage.setCol(getAsin() ? Main.PENDIENTE : Main.EN_CURSO);
		retorno.traza = bundle.getString(getAsin() ? "ASINCRONO" : "MENSAJE") + myMessage.getName();
		retorno.traza += bundle.getString("MENSAJE1") + myMessage.getID();
		retorno.traza += bundle.getString("MENSAJE2") + myMessage.source.getName();
		retorno.traza += bundle.getString("MENSAJE3") + myMessage.dest.getName() + bundle.getString("MENSAJE4");
		for(int i = 0; i < asignaciones.size(); i++) {
			AsignacionValor asignacion = (AsignacionValor)asignaciones.get(i);
			retorno.traza += asignacion.toString();
			asignacion.run();
		}
		ejecutado = true;
		return retorno;
	}

	/** Un síncrono ejecutado pasa a completo; un asíncrono lo hace al llegar. */
	public void postRun() {
		if(ejecutado && !getAsin())
			myMessage.setCol(Main.COMPLETO);
	}

	/**
	 * Llegada del asíncrono enviado en el paso pasoEnvio.
	 * @return La traza de la llegada.
	 */
	public String LlegaAsincrono(int pasoEnvio) {
		myMessage.setCol(Main.COMPLETO);
		return bundle.getString("LLEGADA") + myMessage.getName() + bundle.getString("MENSAJE1") + myMessage.getID() +
				bundle.getString("LLEGADA1") + pasoEnvio + bundle.getString("LLEGADA2");
	}

	public boolean completado() {
		return ejecutado;
	}

	public void reset() {
		ejecutado = false;
		permitido = true;
		myMessage.setCol(Main.NUEVO);
	}

	public boolean getAsin() {
		return myMessage.getAsin();
	}

	public int getBloque() {
		return bloque;
	}

	public void setBloque(int bloque) {
		this.bloque = bloque;
	}

	public boolean getPermitido() {
		return permitido;
	}

	public void setPermitido(boolean permitido) {
		this.permitido = permitido;
	}

	public int getX() {
		return myMessage.getXY().getX();
	}

	public int getY() {
		return myMessage.getXY().getY();
	}
}
