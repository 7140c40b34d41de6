package bravovia.runnable;

import java.util.ResourceBundle;

/**
 * 
 * Cada uno de los valores que puede tomar una variable.
 * Actualiza su estado en cada paso.
 * 
 *
 * 
 */


public class AsignacionValor {
	
	private Object[] representacionArreglo;
	private Variable parteIzqda;
	private String parteDcha;
	private ResourceBundle bundle;
	
	
	/** El constructor necesita saber que modificar, por ello necesita encontrar en las entidades
	 * a que objeto asociar el valor añadido. 
	 * 
	 * @param expresion
	 * @param contexto
	 */
	public AsignacionValor(Object expresion, ContextoEjecucion contexto) {	   
		// The bundle is loaded before the other fields because toString() reads its texts.
		bundle = ResourceBundle.getBundle("bravovia/resources/runnable");
	    // De la expresión obtenemos el valor y la variable a la que se la asignamos
	    representacionArreglo = (Object[]) expresion;
	    
	    // Buscamos en el conjunto de entidades el objeto e instancia al que afecta.
	    parteIzqda = buscarParteIzquierda(contexto);
	    // Both sides are resolved once, here, so every run() assigns the same string to the same
	    // Variable.
	    parteDcha = buscarParteDerecha();
	}
	
	/** Actualiza el estado de la variable guardada en su parte izquierda, asignándole 
	 * el valor de la parte derecha.
	 * 
	 */
	public void run() {
	    // Asignamos a la variable su nuevo valor.
	    parteIzqda.setValor(parteDcha);
	}
	
	/**
	 * Prints the variable's current value and then parteDcha, so when called before run() it reads
	 * as the old value followed by the new one.
	 */
	public String toString() {
	    String retorno = bundle.getString("UPDATE") + parteIzqda.getNombrePropietario() + 
	    		"." + parteIzqda.getNombre() + " (" + parteIzqda.getTipo() + ") " + bundle.getString("UPDATE1") + 
	    		parteIzqda.getValor() + bundle.getString("UPDATE2") + parteDcha + bundle.getString("UPDATE3");
	    return retorno;
	}
	
	/**
	 * Element 0 holds the target name. The lookup matches by name only, and it returns null when
	 * no variable in the context has that name.
	 */
	private Variable buscarParteIzquierda(ContextoEjecucion contexto) {
		String nombreVariableDestino;
	    // El objeto Objects[] tiene dos componentes: el primero es el nombre
	    // y el segundo es el valor [nombre, valor] (parte izda., parte derecha)
	    if(representacionArreglo.length >= 1)
	        nombreVariableDestino = (String)representacionArreglo[0];
	    else
	        nombreVariableDestino = "";
	    // Buscar en el contexto una variable con ese nombre:
	    return contexto.get(nombreVariableDestino);
	}
	
	/**
	 * Element 1 holds the value to assign. An array shorter than two gives an empty string.
	 */
	private String buscarParteDerecha() {
	    if(representacionArreglo.length >= 2)		
	        return (String)representacionArreglo[1];
	    else
	        return "";
	}
	
}
