package traduccion;
