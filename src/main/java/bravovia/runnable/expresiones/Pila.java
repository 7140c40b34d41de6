/*
 * A last-in, first-out stack kept in a Vector whose end is the top; pop and top return null on an
 * empty stack instead of throwing.
 */
package bravovia.runnable.expresiones;

import java.util.Vector;

public class Pila {
    
    private Vector contenido;

    public Pila()
    {
	contenido = new Vector();
    }
    
    public void push(Object o)
    {
	contenido.add(o);
    }
    
    public Object pop()
    {
        int indiceCima = contenido.size()-1;
        if (indiceCima < 0)
        {
            return null;
        }
        else
        {
            Object retorno = contenido.get(indiceCima);
            // Removing by index rather than by value takes exactly the top, even when equal
            // objects lie below it.
            contenido.remove(indiceCima);
            return retorno;
        }
    }
    
    public Object top()
    {
        int indiceCima = contenido.size()-1;
        
        if (indiceCima==-1)
        {
            return null;
        }
        else
        {
            return contenido.get(indiceCima);
        }
    }

    public boolean vacia()
    {
	return contenido.isEmpty();
    }


}
