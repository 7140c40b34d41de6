package bravovia.runnable;

import java.util.Vector;

import bralevan.MyFrame;
import bralevan.MyMessage;
import bralevan.MyObjects;

import bravovia.Main;

/** Definir el comportamiento de los frames que tiene una estructura recursiva donde pueden contenerse componentes y
 * otros frames. Estos controlan el inicio y fin y dejan libertad para que sea el anidado el que determine que secuencia de 
 * mensajes debe ejecutar y cuales es su criterio para seleccionarlo.
 * 
 * En un tagged frame de un diagrama de secuencia esto va a ser muy util para modelar loops y alts. 
 * 
 * 
 */
public class FrameEjecutable extends SecuenciaComponentesEjecutables implements ComponenteEjecutable {

	/** El myFrame del cual obtenemos los datos */
	protected MyFrame myFrame;
	
	/** El bloque determina la posición relativa en el frame.
	 * Inicializado con -1 por si no abarca todo el conjunto de componentes entre cabecera y final.
	 * En tipos de frame donde sea necesario saltar se usa sobre todo.
	 */
	protected int bloque;
	
	/** El permitido indicará si el frame se ejecuta o se salta.
	 * Esto es útil especialmente en los alts donde solo unos bloques se ejecutan.
	 */
	protected boolean permitido;
	
	/** Para crear un FrameEjecutable es necesario indicar el myFrame con que se construye, y el conjunto de eventos que pueden ser
	 * parte del frame: secuencia de mensajes, frames anidados... El contexto de ejecución es el conjunto de variables
	 * con el que se cuenta. */
	public FrameEjecutable(MyFrame myFrame, VectorOrdenado eventos, ContextoEjecucion contexto, AsincronosPendientes asincronos) {
		// The parent receives the context and the queue before the components are built.
		super(contexto, asincronos);

		this.myFrame = myFrame;
		// -1 until the enclosing frame's detectarBloques() gives this frame its block.
		bloque = -1;
		permitido = true;
		// Poblar el myFrame con sus componentes correspondientes
		agregarComponentesEjecutables(eventos, contexto);
		detectarBloques();
	}
		
	/**
	 * El creador tiene que recibir el vector de eventos y reconocer cuales lo conteniene buscando su posición
	 * respecto al ymin del frame.
	 * 
	 * @param eventos
	 * @param contexto
	 */
	protected void agregarComponentesEjecutables(VectorOrdenado eventos, ContextoEjecucion contexto) {
		// Starts just after this frame in eventos. Because eventos is sorted by Y, the first event
		// outside the frame ends the scan.
		int i = posicionarse(eventos);
		// A partir de ahí todos los que estén dentro (según su posición en el y) son guardados.
		while(i < eventos.size()) {
			MyObjects myObject = (MyObjects)(eventos.get(i));
			// Por cada mensaje comprobar su posición
			if(!(dentro(myObject))) {
				// Si no está dentro hemos terminado con la secuencia
				break;
			}
			if(myObject instanceof MyMessage) {
				// Si es mensaje casting y añadir.
				MyMessage myMessage = (MyMessage)myObject;
				componentesEjecutables.add(new MensajeEjecutable(myMessage, contexto));
				
			}
			else {
				// Si no depende que sea un frame y casting. Creador recursivo
				MyFrame myFrameAnidado = (MyFrame)eventos.get(i);
				agregarFrame(myFrameAnidado, eventos, contexto, asincronos);
			}
			// Each consumed event is removed from the shared vector, so i stays the same and the
			// next event shifts into place. Enclosing frames then never take these events again.
			eventos.remove(i);
		}	
	}
	
	private int posicionarse(VectorOrdenado eventos) {
		int i = 0;
		// Saltar por todos los eventos hasta llegar al frame
		while((eventos.get(i) instanceof MyFrame) != true || eventos.get(i) != myFrame) {
			++i;
		}
		// Situarse en la siguiente posición
		return ++i;
	}
	
	/**
	 * En definitiva lo que hacemos es calcular el limite superior de cada bloque en su propio sistema de referencia.
	 * Por otro lado obtenemos todos los componentes a partir de la cabecera hasta el pie del frame y calculamos en
	 * cada paso en que bloque se encuentran.
	 * Si hay dos componentes con igual x e y da lo mismo en que bloque se encuentren, porque no se comprueba este dato.
	 */
	private void detectarBloques() {
		// Separators are offsets from the frame's Y. With Y 100 and separators [40, 90], the
		// limits are 140 and 190. A component at y 120 is in block 0, at 150 in block 1, and at
		// 200 in block 2. A component exactly at 140 stays in block 0.
		int yFrame = myFrame.getXY().getY();
		int indiceSeparadores = 0, indiceBloques = 0, separadorActual = 0 + yFrame;
		
		// Obtenemos el limite superior del primer bloque porque no está incluido en el vector de separadores.
		if(!(myFrame.separadores.isEmpty()))
			separadorActual = ((Integer)(myFrame.separadores.get(0))).intValue() + yFrame;
		
		// Para cada elemento miramos el separador actual, si un componente está por debajo del bloque 0, cuando lleguemos al primero,
		// avanzaremos el apuntador del bloque y luego comprobaremos si la bajemos se ha situado por debajo
		// del siguiente limite.
		for(int i = 0; i < (componentesEjecutables.size()); ++i) {
			// El componente actual es la vista de la memoria de lo que pueden ser mensajes o frames
			ComponenteEjecutable componenteEjecutableActual = (ComponenteEjecutable)(componentesEjecutables.get(i));
			// Obtenemos la información de hacia que limite estamos mirando y avanzarlo en caso de ser necesario.
			
			// Si llegamos al ultimo separador entonces no se cumpliría esto.
			if(componenteEjecutableActual.getY() > separadorActual && indiceSeparadores < myFrame.separadores.size()) {
				// Avanzar hasta superar ese bloque
				while(componenteEjecutableActual.getY() > separadorActual) {
					++indiceSeparadores;
					++indiceBloques;
					// After the last separator the block index stays fixed for all later
					// components.
					if(indiceSeparadores >= myFrame.separadores.size())
						break;
					separadorActual = ((Integer)(myFrame.separadores.get(indiceSeparadores))).intValue() + yFrame;
				}
				componenteEjecutableActual.setBloque(indiceBloques);
			}
			else {
				componenteEjecutableActual.setBloque(indiceBloques);
			}
		}
	}
	
	/**
	 * RUN: Ejecutar al anidado y luego al hermano.
	 * PRE()
	 * <li>Cuando se ejecuta el run() el frame cambiaría su color a pendiente para indicar que hay una secuencia en sus
	 * componentes a la espera de ejecución.</li>
	 * POST()
	 * <li><b>Las diferencias se encuentran en quien presta ejecución</b> por lo que se usa runStep().
	 * </li>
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
	 * El método run step para FrameEjecutable posee una particularidad y es que el frame se pondría a pendiente en el primer paso.
	 * @return Ver super.run()
	 */
	public ResultadoEjecucion runStep() {
		// Con lo cual sólo se complica en que hacemos PRE() y POST() del único paso que interviene
		if(indiceEjecucion == 0) {
			// no hay proteccion frente a valores de indice de ejecución
			myFrame.setCol(Main.PENDIENTE);
		}
		return super.runStep();
	}
	
	/**
	 * Comienzo del frame.
	 * <li>El frame cambia su color a en curso y se avanza el indice de ejecución.</li>
	 * 
	 * @return 
	 * La posición inicial del frame y en la traza la información sobre el comienzo del frame.
	 * 
	 * 
	 */
	protected ResultadoEjecucion detectadoComienzo(){
		ResultadoEjecucion retorno = new ResultadoEjecucion();
		
		// Porque se produce en un instante concreto del tiempo y sirve para definir las pos iniciales de cualquier frame
		retorno.x = myFrame.getXY().getX();
		retorno.y = myFrame.getXY().getY();

		// Cambiar el color del frame
		myFrame.setCol(Main.EN_CURSO);
		
		// Avanzar el indice
		++indiceEjecucion;
		
		// Salida a usuario
		retorno.traza = bundle.getString("FRAME");
		retorno.traza += myFrame.getName();
		retorno.traza += bundle.getString("FRAME1");
		retorno.traza += myFrame.getID();
		retorno.traza += bundle.getString("FRAME2");
		
		return retorno;		
	}
	
	/**
	 * Ejecuta el siguiente componente permitido del frame.
	 * <li>Si no quedan componentes se llama a detectadoFinal.
	 * </li>
	 * 
	 * @return 
	 * El resultado del componente ejecutado, precedido en la traza por el bloque y frame que lo contienen.
	 * 
	 * 
	 */
	protected ResultadoEjecucion restoPasos() {
		// Reaching the end of the list ends the frame.
		if(indiceEjecucion >= componentesEjecutables.size()) {
			// Si se sobrepasa el final de lista también completa.
			return detectadoFinal();
		}
		
		
		ComponenteEjecutable componenteEjecutable = (ComponenteEjecutable)(componentesEjecutables.get(indiceEjecucion));

		// Si el componente está permitido llamar a POST()
		if(componenteEjecutable.getPermitido() == true) {
			// postRun() is only called on an allowed component.
			componenteEjecutable.postRun();
		}
		
		// Comprobar que el siguiente mensaje está pendiente de ejecución, y ver que no se sale del límite
		if(componenteEjecutable.completado() || componenteEjecutable.getPermitido() == false) {
			// Skips the finished component and every disabled one after it; running past the end
			// ends the frame.
			do {
				++indiceEjecucion;
				if(indiceEjecucion >= componentesEjecutables.size()) {
				    // Si se sobrepasa el final de lista también completa.
					return detectadoFinal();
				}
				componenteEjecutable = (ComponenteEjecutable)(componentesEjecutables.get(indiceEjecucion));
			}
			// Se busca un componente que si este permitido
			while(componenteEjecutable.getPermitido() == false);
		}
		
		// El indice de ejecución apunta a un mensaje activo y permitido
		ResultadoEjecucion retorno = componenteEjecutable.run();
		
		// Concatenar información.
		retorno.traza = dentroDe(componenteEjecutable) + retorno.traza;
		
		// Tenemos que notificar a los asíncronos.
		asincronos.add(componenteEjecutable);
		
		return retorno;
	}
	
	// Texto de traza que indica el bloque y el frame en que se encuentra el componente ejecutado.
	protected String dentroDe(ComponenteEjecutable ejecutado) {
		String retorno = bundle.getString("DENTRO_DE") + ejecutado.getBloque();
		retorno += bundle.getString("DENTRO_DE1") + myFrame.getName();
		retorno += bundle.getString("DENTRO_DE2") + myFrame.getID() + bundle.getString("DENTRO_DE3");
		return retorno;
	}
	
	
	/**
	 * detectadoFinal(): Fin del frame.
	 * 
	 * @return 
	 * La posición del pie del frame (esquina inferior derecha) y en la traza la información sobre el final del frame.
	 * El frame queda marcado como terminado.
	 */
	protected ResultadoEjecucion detectadoFinal() {
		// Sets terminado; the colour becomes COMPLETO only in the following postRun().
		ResultadoEjecucion retorno = new ResultadoEjecucion();

		// Salida a usuario
		retorno.traza = bundle.getString("FRAME3");
		retorno.traza += myFrame.getName();
		retorno.traza += bundle.getString("FRAME1");
		retorno.traza += myFrame.getID();
		retorno.traza += bundle.getString("FRAME4");
				
		// x Respecto al width del frame
		retorno.x = myFrame.getXY().getX() + myFrame.getXY().getWidth();

		// Y respecto al height del frame
		retorno.y = myFrame.getXY().getY() + myFrame.getXY().getHeight();
		
		// Cambiar el color del myFrame
		myFrame.setCol(Main.EN_CURSO);

		terminado = true;
		return retorno;
	}
	
	public void postRun() {
		if(terminado == true) {
			// Cambiar el color del frame a completo
			myFrame.setCol(Main.COMPLETO);
		}
	}
	
	
	public void reset() {
		super.reset();
		myFrame.setCol(Main.NUEVO);
		// The frame itself becomes runnable again; the permissions of its components are set by
		// the alt subclasses.
		permitido = true;
	}
	
	/**
	 * Método que devuelve el bloque del frame en que se encuentra.
	 * @return El numero del bloque del frame donde está el componente
	 */
	
	public int getBloque() {
		return bloque;
	}
	
	public void setBloque(int bloque) {
		this.bloque = bloque;
	}
	
	/**
	 * El frame sólo gestionara el permitido para el tipo de componentes concretos
	 * @return El valor de la propiedad permitido
	 */
	public boolean getPermitido(){
		return permitido;
	}
	
	public void setPermitido(boolean permitido) {
		this.permitido = permitido;
	}
	
	public int numBloques(){
		// Each separator adds one block, so a frame without separators has 1 block.
		return myFrame.separadores.size() + 1;
	}
	
	public void anularBloque(int numBloque) {
		permisosBloque(numBloque, false);
	}
	
	public void activarBloque(int numBloque) {
		permisosBloque(numBloque, true);
	}
	
	/**
	 * Relies on components being ordered by non-decreasing block and stops at the first higher
	 * block. A block number with no components changes nothing.
	 */
	private void permisosBloque(int numBloque, boolean permiso) {
		for(int i = 0; i < (componentesEjecutables.size()); ++i) {		
			ComponenteEjecutable componenteEjecutableActual = (ComponenteEjecutable)(componentesEjecutables.get(i));
			// Si llegamos al bloque y es el que queremos lo activamos
			int bloqueActual = componenteEjecutableActual.getBloque();
			if(bloqueActual == numBloque) {
				componenteEjecutableActual.setPermitido(permiso);
			}
			// Si llegamos al siguiente bloque hemos terminado
			else if(bloqueActual > numBloque) {
				break;
			}
		}
	}
	
	public void anularTodos() {
		permisosTodos(false);
		
	}
	
	public void activarTodos() {
		permisosTodos(true);
		
	}
	
	private void permisosTodos(boolean valor) {
		for(int i = 0; i < (componentesEjecutables.size()); ++i) {
			((ComponenteEjecutable)(componentesEjecutables.get(i))).setPermitido(valor);
		}
	}
	
	/** Agrupa los componentes del frame por bloques.
	 * 
	 * @return Un vector con un vector de componentes por cada bloque
	 */
	public Vector bloquesEjecutables() {
		// Assumes every component's block lies within 0..numBloques()-1 and that blocks never
		// decrease along the list. Blocks without components stay as empty vectors.
		Vector retorno = new Vector(50, 10);
		int numBloque = 0;
		
		// Por todos bloques hay que crear un vector con todos los componentes
		for(int i = 0; i < numBloques(); ++i) {
			Vector bloqueComponentes = new Vector(10, 10);
			retorno.add(bloqueComponentes);
		}
		
		// Cada componente se añade al vector del bloque al que pertenece.
		Vector bloqueComponentes = (Vector)(retorno.get(0));
		for(int i = 0; i < (componentesEjecutables.size()); ++i) {
			// El componente actual es la vista de la memoria de lo que pueden ser mensajes o frames
			ComponenteEjecutable componenteEjecutableActual = (ComponenteEjecutable)(componentesEjecutables.get(i));
			if(componenteEjecutableActual.getBloque() != numBloque) {
				numBloque = componenteEjecutableActual.getBloque();
				bloqueComponentes = (Vector)(retorno.get(numBloque));
			}
			bloqueComponentes.add(componenteEjecutableActual);
		}
		return retorno;
	}
	
	/** Para un myObject devuelve si está entre la cabecera y cola del frame actual del objeto
	 * 
	 * @param myObject
	 * @return
	 */
	private boolean dentro(MyObjects myObject) {
		int limiteSuperior = myFrame.getXY().getY();
		int limiteInferior = limiteSuperior + myFrame.getXY().getHeight();
		int y = myObject.getXY().getY();
		
		// Both limits are strict: with Y 100 and height 50, only y from 101 to 149 counts as
		// inside, and events on either edge are outside.
		if(y > limiteSuperior && y < limiteInferior) 
			return true;
		else 
			return false;
	}
	
	public int getX(){
		return myFrame.getXY().getX();
	}
	
	public int getY()	{
		return myFrame.getXY().getY();
	}
}
