package bravovia.runnable;

/**
 * Un elemento del diagrama.
 * 	- Los mensajes de invocación y respuesta
 * 	- Los frames
 * son ejecutables. Cumplen todos ellos esta interfaz.
 * 
 * Cada uno de ellos tiene sus peculiaridades por 
 * esto se han creado diversas subclases que implementan esta interfaz.
 * Este interfaz es explotado por las clases Secuencia y ejecución de Frame para ejecutar su secuencia
 * y por GlobalEjecutable para ejecutar todas las secuencias y realizar una llamada de la información de la
 * traza y que dichos elementos interactúen entre ellos.
 * 
 */

public interface ComponenteEjecutable {
	
	/** El PRE() y el POST() de run(), es necesario para poder verificar primero, y después
	 * actualizar tras preguntar a todos los componentes, el estado para pasar al siguiente estado.
	 * 
	 * El método run() ejecuta el componente.
	 * @return
	 *  El resultado de la ejecución del paso.
	 */
	ResultadoEjecucion run();
	
	/** El PRE() y el POST() cambian el color al componente. */
	void postRun();
	
	/** Un indicador para determinar si el componente ha completado su secuencia y por tanto no se le
	 * debe invocar mas.
	 * <p>En el Frame puesto a true es que ha acabado todos sus mensajes.
	 * 
	 * @return
	 *  El estado del autómta con respecto a final.
	 */
	boolean completado();
	
	/**
	 * Devolver todas las componentes a su estado inicial.
	 */
	void reset();
	
	/**
	 * Block index inside the enclosing frame, assigned by that frame's detectarBloques(). Frames
	 * start at -1.
	 */
	int getBloque();
	
	void setBloque(int bloque);
	
	/**
	 * When false, the enclosing frame's restoPasos() skips this component and calls neither
	 * postRun() nor run().
	 */
	boolean getPermitido();
	
	void setPermitido(boolean permitido);
	
	/**
	 * getY() places the component in a block when compared against the frame's separators.
	 */
	int getX();
	
	int getY();
}
