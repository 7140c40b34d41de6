/*
 * Holds the operator table as four parallel vectors indexed alike (symbol, stack priority, input
 * priority, operand count), filled once in the constructor. The expression classes query it by
 * symbol during infix-to-postfix conversion and call aplicar during evaluation, where operands and
 * results are Variables whose values are the text "true", "false" or an integer. "}" and "{" stand
 * for ">=" and "<=", and "¬" stands for not.
 */
package bravovia.runnable.expresiones;

import java.util.Vector;

import bravovia.runnable.Variable;

public class Operadores {
       
    private Vector operadores;
    private Vector prioridadesEntrada;
    private Vector prioridadesPila;
    private Vector numeroOperandos;    
       
    public Operadores()
    {
        operadores = new Vector();
        prioridadesEntrada = new Vector();
        prioridadesPila = new Vector();
        numeroOperandos = new Vector();
        
        // "$", "(" and ")" take no operands and only steer the conversion: "(" enters above
        // everything (10) but once stacked sits below everything except "$" (-1), so later
        // operators stack on it until ")" arrives.
        operador("$",-2,-1,0);
        operador("(",-1,10,0);
        operador(")",0,0,0);                
        // Precedence from high to low is ¬, relational, equality, &&, ||, so a||b&&c==d groups as
        // a||(b&&(c==d)).
        operador("¬",5,6,1);
        operador("}",4,4,2);
        operador("{",4,4,2);
        operador(">",4,4,2);
        operador("<",4,4,2);
        operador("==",3,3,2);
        operador("!=",3,3,2);
        operador("&&",2,2,2);
        operador("||",1,1,2);        
    }
    
    /**
     * Adding to all four vectors in the same call keeps one index valid across them.
     */
    private void operador (String operador, int prioridadPila, int prioridadEntrada, int numOps)
    {
        operadores.add(operador);
        prioridadesEntrada.add(Integer.valueOf(prioridadEntrada));
        prioridadesPila.add(Integer.valueOf(prioridadPila));        
        numeroOperandos.add(Integer.valueOf(numOps));
    }
    
    public boolean esOperador (String token)
    {
        return operadores.contains(token);
    }
    
    public String getOperador (int i) throws Exception
    {
        // Indices run from 0 to size()-1; the tokenizers walk them in table order when spacing
        // operators.
        if ((i<operadores.size()) && (i>=0))
        {
            return (String)operadores.get(i);
        }
        else
        {
            Exception e = new Exception("The operand number "+i+"does not exist.");
            throw e;
        }
    }
    
    public int getPrioridadEntrada (String token) throws Exception
    {
        // indexOf matches whole symbols only, so an operand name or any other non-operator token
        // throws here.
        int posicion = operadores.indexOf(token);
        if (posicion==-1)
        {
            Exception e = new Exception("The token is not an operand.");
            throw e;
        }
        else
        {
            return ((Integer)prioridadesEntrada.get(posicion)).intValue() ;
        }
    }
    
    public int getPrioridadPila (String token) throws Exception
    {
        int posicion = operadores.indexOf(token);
        if (posicion==-1)
        {
            Exception e = new Exception("The token is not an operand.");
            throw e;
        }
        else
        {
            return ((Integer)prioridadesPila.get(posicion)).intValue();
        }
    }
    
    public int size()
    {
        return operadores.size();
    }
    
    public int getNumeroOperandos (String token) throws Exception
    {
        int posicion = operadores.indexOf(token);
        if (posicion==-1)
        {
            Exception e = new Exception("The token is not an operand.");
            throw e;
        }
        else
        {
            return ((Integer)numeroOperandos.get(posicion)).intValue();
        }
    }
    
    // Realiza la operación del operador. Si el operador es unario no tiene valor
    // el segundo operando
    public Variable aplicar(String operador, Variable operando1, Variable operando2) throws Exception
    {
        // Every application prints a trace line to standard output, plus the second operand when
        // there is one.
        System.out.println("Aplicando "+operador+" a "+operando1.getNombre()+" /"+operando1.getValor()+"\\"+" y a ");
        if (operando2!=null)System.out.println(operando2.getNombre()+" /"+operando2.getValor()+"\\");
        if (operador.equalsIgnoreCase("¬"))
        {
            return aplicarNOT(operando1);
        }
        else if (operador.equalsIgnoreCase(">")||operador.equalsIgnoreCase("<")||operador.equalsIgnoreCase("}")||operador.equalsIgnoreCase("{"))
        {
            return aplicarRELACIONAL(operador, operando1, operando2);
        }
        else if (operador.equalsIgnoreCase("==")||operador.equalsIgnoreCase("!="))
        {
            return aplicarIGUALDAD(operador, operando1, operando2);
        }
        else if (operador.equalsIgnoreCase("||")||operador.equalsIgnoreCase("&&"))
        {
            return aplicarBOOLE(operador, operando1, operando2);
        }
        else
        {
            // Only the evaluable operators are dispatched above; "$", "(" and ")" reach this
            // branch and throw.
            throw new Exception("Operand not aplicable.");
        }
    }
    
    public Variable aplicarNOT(Variable operando1) throws Exception
    {
        // The result starts as "false" and changes only for a false input; any value other than
        // true or false, in any case, throws.
        Variable retorno = new Variable("TEMP","Boolean","false");
            
        if ( operando1.getValor().equalsIgnoreCase("true") )
        {
            retorno.setValor("false");
        }
        else
        {
            if ( operando1.getValor().equalsIgnoreCase("false") )
            {
               retorno.setValor("true");
            }
            else
            {
                throw new Exception("Non boolean operand");
            }
        }
            
        return retorno;        
    }
        
    // operando1 es el operando derecho y operando2 el izquierdo (orden de la pila)
    public Variable aplicarRELACIONAL(String operador, Variable operando1, Variable operando2) throws Exception
    {
        Variable retorno = new Variable("TEMP","Boolean","false");
        int op1=0;
        int op2=0;
        // When the right operand is true or false, both sides are read as 1 for true and 0
        // otherwise; else both must parse as int, or a NumberFormatException propagates.
        if ( operando1.getValor().equalsIgnoreCase("true") )
        {
            op1=1;
            if ( operando2.getValor().equalsIgnoreCase("true") ) op2=1;
        }
        else if ( operando1.getValor().equalsIgnoreCase("false") )
        {
            if ( operando2.getValor().equalsIgnoreCase("true") ) op2=1;
        }
        else
        {
            op1 = Integer.parseInt(operando1.getValor());
            op2 = Integer.parseInt(operando2.getValor());
        }
        // op2 is the left operand, so for "3<5" the stack gives op1=5 and op2=3, and 3<5 yields
        // true.
        if (operador.equalsIgnoreCase(">"))
        {
            if ( op2 > op1 ) retorno.setValor("true"); else retorno.setValor("false");   
        }
        else if (operador.equalsIgnoreCase("}"))
        {   
            if ( op2 >= op1 ) retorno.setValor("true"); else retorno.setValor("false");   
        }
        else if (operador.equalsIgnoreCase("<"))
        {
            if ( op2 < op1 ) retorno.setValor("true"); else retorno.setValor("false");   
        }
        else if (operador.equalsIgnoreCase("{"))
        {
            if ( op2 <= op1 ) retorno.setValor("true"); else retorno.setValor("false");   
        }
        return retorno;        
    }
    
    public Variable aplicarIGUALDAD(String operador, Variable operando1, Variable operando2) throws Exception
    {
        Variable retorno = new Variable("TEMP","Boolean","false");
        boolean resultado;
        
        if (operador.equalsIgnoreCase("=="))
        {
            // Values are compared as text ignoring case, so TRUE==true is true but 05==5 is false.
            resultado = operando1.getValor().equalsIgnoreCase(operando2.getValor());
        }
        else
        {
            resultado = ! operando1.getValor().equalsIgnoreCase(operando2.getValor());
        }
        
        if (resultado) retorno.setValor("true");
        return retorno;        
        
    }
    
    public Variable aplicarBOOLE(String operador, Variable operando1, Variable operando2) throws Exception
    {
        Variable retorno = new Variable("TEMP","Boolean","false");
        boolean resultado;
        boolean op1, op2;
        
        // Both operands must be boolean text even when the first alone would decide the result,
        // since both are read before combining.
        if ( operando1.getValor().equalsIgnoreCase("true") )
        {
            op1 = true;
        }
        else
        {
            if ( operando1.getValor().equalsIgnoreCase("false") )
            {
                op1 = false;
            }
            else
            {
                throw new Exception("Non boolean operand");
            }
        }
        if ( operando2.getValor().equalsIgnoreCase("true") )
        {
            op2 = true;
        }
        else
        {
            if ( operando2.getValor().equalsIgnoreCase("false") )
            {
                op2 = false;
            }
            else
            {
                throw new Exception("Non boolean operand");
            }
        }        
        
        // Any operator other than "||" is treated as "&&", which holds because aplicar sends only
        // those two here.
        if (operador.equalsIgnoreCase("||"))
        {
            resultado = op1||op2;
        }
        else
        {
            resultado = op1&&op2;
        }
        
        if (resultado) retorno.setValor("true");
        return retorno;        
        
    }    
}
