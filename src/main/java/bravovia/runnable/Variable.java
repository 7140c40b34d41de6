package bravovia.runnable;

import bralevan.MyObjects;

/**
 * Una variable del contexto de ejecución: nombre, tipo y valor (como texto) de una variable
 * declarada en un objeto del diagrama, o un valor temporal de la evaluación de expresiones.
 */
public class Variable {

	private String nombre;
	private String tipo;
	private String valor;
	/** El valor al que vuelve la variable con reset(). */
	private String valorInicial;
	private String nombrePropietario;

	/**
	 * @param propietario el objeto (lifeline o actor) que declara la variable
	 * @param var la variable tal como la guarda el editor: Object[]{nombre, tipo, valor}
	 */
	public Variable(MyObjects propietario, Object var) {
		this((String)((Object[])var)[0], (String)((Object[])var)[1], (String)((Object[])var)[2]);
		nombrePropietario = propietario.getName();
	}

	/** Un valor vacío empieza en 0 para Clock e Integer y en false para Boolean. */
	public Variable(String nombre, String tipo, String valor) {
		this.nombre = nombre;
		this.tipo = tipo;
		if(valor.isEmpty() && (tipo.equals("Clock") || tipo.equals("Integer")))
			valor = "0";
		else if(valor.isEmpty() && tipo.equals("Boolean"))
			valor = "false";
		this.valor = valor;
		valorInicial = valor;
		nombrePropietario = "";
	}

	public String getNombre() {
		return nombre;
	}

	public String getNombrePropietario() {
		return nombrePropietario;
	}

	public String getTipo() {
		return tipo;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public void reset() {
		valor = valorInicial;
	}

	public String toString() {
		return nombrePropietario + "." + nombre + " (" + tipo + ") = " + valor;
	}
}
