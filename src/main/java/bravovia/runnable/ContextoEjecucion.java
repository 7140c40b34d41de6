package bravovia.runnable;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import bralevan.MyObjects;

/**
 * Un contexto de ejecución es un estado que puede tomar un conjunto de variables.
 * Estas variables se pueden encontrar en una serie de componentes ejecutables llamados Objects
 * en nuestro contexto.
 * 
 * Los componentes ejecutables son las variables que pueden cambiar su valor en cada paso en función
 * de otras y/o de si mismas. Pero no es el único tipo de contexto, hay otros que no se usan directamente
 * en expresiónes como pueden ser los colores y que también se recogen en el contexto. De este modo, se
 * garantiza que exista una manera única de obtener su información (estado, color) por parte de los automatas
 * que las usan.
 * 
 * 
 */
public class ContextoEjecucion {
	/** El espacio de entidades constituye el contexto en el que se alojan las variables.
	 * Es posible también llamar a objetos no ejecutables que sirven para identificarlos de cara al análisis.
	 * habrá que comprobar (con instanceof) que tipo de objeto obtenemos para poder aplicar sus atributos
	 * correctamente
	 */
	private VectorOrdenado entidades;
	
	/** La generación de las variables tiene como finalidad agrupar la información de cada objeto perteneciente
	 * al contexto de ejecución. La ventaja es hacer mas sencillo el acceso a las mismas. Desventaja: incremento de memoría.
	 */
	private Vector variables;
	
	private ResourceBundle bundle;
	
	/** Crear un nuevo contexto de ejecución es crear un espacio inicial y luego añadir la variables iniciales
	 * Estas se obtienen de las variables de cada una de las entidades.
	 * 
	 * @param entidades
	 */
	public ContextoEjecucion(VectorOrdenado entidades) throws Exception {
		// entidades must be assigned before detectarVariables(), which reads it.
		this.entidades = entidades;
		// Se obtienen las variables en una estructura de colección
		variables = detectarVariables();
		// The bundle is only used by estado().
		bundle = ResourceBundle.getBundle("bravovia/resources/runnable");
	}
	
	/**
	 * Consulta si una variable con el nombre dado existe en el contexto o no.
	 * 
	 * @param nombre
	 *  El nombre de la variable sin nombre de propietario.
	 * @return
	 *  La variable representada por el nombre incluyendo el nombre del propietario y el tipo si la consulta existe.
	 *  En caso de que la consulta no se refiera a una variable existente se devuelve null. 
	 */
	public Variable get(String nombre) {
		// Se buscar en el vector de variables si encuentra una con el nombre esperado
		for(int i = 0; i < variables.size(); i++) {
			// The search compares names only, ignoring the owner, so with two objects holding the
			// same variable name the first one in entidades order wins. nombre must not be null,
			// since compareTo is called on it.
			Variable variable = (Variable) variables.get(i);
			// Compara método igual de clase string
			if(nombre.compareTo(variable.getNombre()) == 0)
				// Se devuelve si ha encontrado lo buscado
				return variable;
		}
		// Callers get null for an unknown name.
		return null;
	}
	
	/** Se necesitan todas las entidades del contexto para poder identificar objeto para color,
	 * por eso a VectorOrdenado se accede directamente.
	 * 
	 * @return
	 */
	public VectorOrdenado getEntidades() {
		return entidades;
	}
	
	/**
	 * 
	 * Marca el desarrollo de la ejecución.
	 * <ul>
	 * <li><b>POST</b> Cuando la ejecución empieza cambiar el color de CONTEXTO_EJECUCION a estado_activo.</li>
	 * </ul>
	 * 
	 */
	public void ejecucionEmpieza() {
		// Every entity is cast to MyObjects and recoloured; the same holds for the two methods
		// below.
		for(int i = 0; i < entidades.size(); i++) {
			MyObjects objeto = (MyObjects)entidades.get(i);
			objeto.setCol(bravovia.Main.EN_CURSO);
		}
	}

	
	/**
	 * 
	 * Marca el desarrollo de la ejecución.
	 * <ul>
	 * <li><b>POST</b> Cuando la ejecución para cambiar el color de CONTEXTO_EJECUCION a estado_pendiente.</li>
	 * </ul>
	 * 
	 */
	public void ejecucionPendiente() {
		for(int i = 0; i < entidades.size(); i++) {
			MyObjects objeto = (MyObjects)entidades.get(i);
			objeto.setCol(bravovia.Main.PENDIENTE);
		}		
	}

	
	/**
	 * 
	 * Marca el desarrollo de la ejecución.
	 * <ul>
	 * <li><b>POST</b> Cuando la ejecución termina cambiar el color de CONTEXTO_EJECUCION a estado_completo.</li>
	 * </ul>
	 * 
	 */
	public void ejecucionTerminada() {
		for(int i = 0; i < entidades.size(); i++) {
			MyObjects objeto = (MyObjects)entidades.get(i);
			objeto.setCol(bravovia.Main.COMPLETO);
		}
	}

	
	/**
	 * Devolver todas las componentes a su estado inicial:
	 * El color de todos los objetos debe volver a estado_nuevo y las variables deben volver a su valor inicial.
	 */
	public void reset() {
		// Colours are restored first, then every Variable resets its own value.
		int i;
		// Cambiar el color de los objetos a su estado original: nuevo
		for(i = 0; i < entidades.size(); i++) {
			MyObjects objeto = (MyObjects)entidades.get(i);
			objeto.setCol(bravovia.Main.NUEVO);
		}
		// Cambiar los valores de todas las variables del contexto a su estado original
		
		for(i = 0; i < variables.size(); i++) {
			((Variable)variables.get(i)).reset();
		}
	}

	
	/**
	 * Devolver información sobre el estado actual del contexto respectivo a las variables (sus valores).
	 * @return
	 *  El estado actual del contexto coincidente con el vector de variables.
	 */
	public String estado() {
		// This is not read-only: every call advances each Clock variable by one after printing it.
		// Calling it twice in one step advances clocks twice.
		String retorno = "";
		for(int i = 0; i < variables.size(); i++) {
			Variable variable = (Variable)variables.get(i);
			retorno += bundle.getString("VARIABLE");
			retorno += variable.toString();
			retorno += bundle.getString("VARIABLE1");
			
			//Mecanismo por el que se actualizan los relojes
			if(variable.getTipo().compareToIgnoreCase("Clock") == 0) {
				// Integer.decode also accepts hex ("0x10" is 16) and leading-zero octal ("010" is
				// 8). A non-numeric value throws NumberFormatException. A value of "3" is shown as
				// 3 and stored back as "4".
				Integer valorAux = Integer.decode(variable.getValor());
				valorAux = valorAux.intValue() + 1;
				variable.setValor(valorAux.toString());
			}	
		}
		// Wraps the per-variable text between the ESTADO and ESTADO1 texts.
		retorno = bundle.getString("ESTADO") + retorno + bundle.getString("ESTADO1");
		return retorno;
	}


	/**
	 * Assigns the field directly and also returns it. The result holds one Variable per entry of
	 * each entity's getVariables(), in entidades order, which is sorted by X.
	 */
	private Vector detectarVariables() throws Exception {
		variables = new Vector(100, 50);

		for(int i = 0; i < entidades.size(); i++) {
			MyObjects aux = (MyObjects)entidades.get(i);
			ArrayList vars = aux.getVariables();
			
			for(int j = 0; j < vars.size(); j++) {
				variables.addElement(new Variable(aux, vars.get(j)));
			}
		}
		return variables;
	}
}
