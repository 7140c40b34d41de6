package bravovia.runnable;

import java.util.Vector;

import bralevan.MyObjects;

/** Clase que extiende al Vector y que es capaz de introducir y elementos
 *  en el orden deseado para poder pintarlos sin complicarse con los temas de las
 *  cajas Z.
 *  El segundo parametro necesario es el criterio de ordenación posible valores 'X'
 *  ordenación por valor X y otro cualquier caracter ordenación por valor Y
 */
public class VectorOrdenado extends Vector {

    private char criterio;

    public VectorOrdenado(int capacidad, char criterio)
    {
	super(capacidad);
        this.criterio=criterio;
    }

    /** Metodo para agregar un MyObject por la posicion
     * que le corresponde posicion de pintado */
    public void agregarMyObjects(MyObjects nuevo)
    {
        // Inserts before the first element whose key is strictly greater, so elements with an
        // equal X (or Y) keep their insertion order and the new one goes after them.
        int i=0;
        try
        {
            // The loop ends when get(i) runs past the end and throws; the catch then appends at i,
            // which also covers an empty vector.
            while (true)
            {
                MyObjects aux = (MyObjects)get(i);
                
                int criterioNuevo;
                int criterioAux;
                if(criterio=='X')
                {
                    criterioNuevo = nuevo.getXY().getX();
                    criterioAux= aux.getXY().getX();
                }
                else
                {
                    criterioNuevo = nuevo.getXY().getY();
                    criterioAux= aux.getXY().getY();
                }                
                if(criterioNuevo<criterioAux)
                {
                    add(i,nuevo);
                    return;
                }
                i++;
            }
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
	    add(i,nuevo);
        }
    }

    /**
     * Linear search by exact ID; returns null when no element matches.
     */
    public MyObjects getByID(String id)
    {
        for (int i=0; i<size(); i++)
	{
	    MyObjects myObject = (MyObjects) get(i);
	    if ( id.compareTo(myObject.getID()) == 0)
	    {
		return myObject;
	    }
	}
	return null;
    }

}
