package bravovia.runnable;

import java.util.ResourceBundle;
import java.util.Vector;

import bravovia.Main;

/**
 * Vector de mensajes asincronos en espera de llegar.
 * En cada paso del simulador verifica si estos mensajes cumplen condiciones para llegar y los devuelve para
 * mayor información: MensajeEjecutable
 * 
 * La llegada de mensajes asincronos está determinada por la frecuencia de llegada (probabilidad de que un mensaje llegue). y la 
 * prioridad. En este caso la prioridad funciona de la siguiente manera. Es posible que coincidan en un paso del simulador
 * en una misma estampa de tiempo varios mensajes asincronos con origen en el mismo objeto. Si esto no se cumple la prioridad es
 * cumplida al dejar salir primero a los antiguos. Pero si se da esta situación existe el riesgo de que el análisis de que estos mensajes
 * lleguen. Así, si la prioridad está a false no hay problema y se lanza un número aleatorio para cada uno de los mensajes, pero si
 * esta a true, el número aleatorio se multiplica por el inverso del índice numérico que le corresponde al mensaje\*\*. Se ha optado
 * por dar a los mensajes un numero a partir del cual se divide.
 * 
 *
 *	\*\* El índice numérico funciona así: el primer mensaje se le asinga el número 0; el segundo el 1; el tercero el 2 y así
 */
public class AsincronosPendientes extends Vector{
	
	/** La frecuencia de llegada: la probabilidad de que un mensaje llegue. Se define entre 0 y 10*/
	private int frecuencia;
	/** La prioridad indica si los mensajes más antiguos pueden salir antes.*/
	private boolean prioridadAntiguos;
	
	/** El paso actual del simulador, actualizado mediante setPaso().*/
	private int pasoActual;
	/** Por cada mensaje sabemos en que paso se ha enviado para crear el invocado si el modelo así lo requiere*/
	private Vector pasoEnvio;
	private ResourceBundle bundle;
	
	/**
	 * The message vector and pasoEnvio both start with capacity 10 and grow by 10.
	 */
	public AsincronosPendientes() {
		super(10,10);
		pasoEnvio = new Vector(10, 10);
		pasoActual = 0;
		bundle = ResourceBundle.getBundle("bravovia/resources/runnable");
		frecuencia = Main.FRECUENCIA_LLEGADA_ASINCRONOS_DEFECTO;
		prioridadAntiguos = Main.PRIORIDAD_ASINCRONOS_ANTIGUOS_DEFECTO;
	}
	
	/**
	 * Only asynchronous MensajeEjecutable objects are stored; anything else returns false and is
	 * dropped. Each stored message gets its send step at the same index in pasoEnvio, so the two
	 * vectors must always be added to and removed from together.
	 */
	public boolean add(Object o) {
		// comprobar que es asincrono
		if(o instanceof MensajeEjecutable && ((MensajeEjecutable)o).getAsin() == true) {
			pasoEnvio.add(Integer.valueOf(pasoActual));
			return super.add(o);
		}
		else return false;
	}
	
	/**
	 * frecuencia is read as tenths in llegadas(). Nothing here limits it to 0..10.
	 */
	public void parametros(int frecuencia, boolean prioridadAntiguos) {
		this.frecuencia = frecuencia;
		this.prioridadAntiguos = prioridadAntiguos;
	}
	
	public int getFrecuenciaLlegadas() {
		return frecuencia;
	}
	
	public boolean getPrioridadAntiguos() {
		return prioridadAntiguos;
	}
	
	/** Por cada mensaje obtenemos un número aleatoria y si hay prioridad lo dividimos por el índice.
	 * Miramos que la probabilidad de llegar es mayor o igual a la frecuencia. 
	 * Si es así, hacemos lo mismo que invocado pero con los mensajes asíncronos (de hecho invocamos
	 * al mensaje a través del mensaje asincrono)
	 * 
	 * @return La traza con el análisis de los mensajes que llegan.
	 */
	public String llegadas() {
		String retorno = "";
		for(int i = 0; i < size(); i++) {
			MensajeEjecutable asincrono = (MensajeEjecutable)get(i);
			
			// Da un número entre 0 y 1 al azar y si tenemos en cuenta prioridad se divide por el índice.
			double probabilidadLlegada = Math.random();
			// The draw is scaled by 1/(i+1). Index 0 is unchanged and index 2 gets a third: a draw
			// of 0.9 becomes 0.3, which fails against frecuencia 5.
			if(prioridadAntiguos == true)
				probabilidadLlegada *= 1.0/(i+1);
			
			// Si la probabilidad de llegada es mayor a la frecuencia el mensaje llega.
			if(probabilidadLlegada >= ((double)(frecuencia))/10) {
				// Se lanza
				retorno += asincrono.LlegaAsincrono(((Integer)pasoEnvio.get(i)).intValue());
				// Separador de traza
				retorno += bundle.getString("SEPARADOR_EVENTOS");
				// Removing at the same index in both vectors keeps each message paired with its
				// send step.
				remove(i);
				pasoEnvio.remove(i);
				// The next message has moved into index i, so it is drawn for next.
				i--;
			}
		}
		return retorno;
	}
	
	/**
	 * Clears both vectors together and restarts the step stamp at 0.
	 */
	public void reset() {
		removeAllElements();
		pasoEnvio.removeAllElements();
		pasoActual = 0;
	}
	
	/**
	 * Must be called before new messages are added, since add() stamps them with this value.
	 */
	public void setPaso(int paso) {
		pasoActual = paso;
	}
	
	/** Un indicador de si hay o no mensajes asíncronos pendientes de llegar y de ser así, cuantos hay.
	 * Esto se añade a la traza del simulador y se imprime al usuario.
	 * @return
	 */
	public String asincronosPendientes() {
		// Si no hay mensajes pendientes devolver una cadena vacia
		if(size() == 0)
			return "";
		
		// Si hay mensajes pendientes informa de cual número
		return bundle.getString("PENDIENTES") + size() + bundle.getString("PENDIENTES1");
	}

	

}
