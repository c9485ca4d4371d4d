/*
 * Type-checks and compiles a local variable declaration of one or more names that share a single
 * type, which may carry type arguments. For a name with type arguments, sc_check first verifies
 * that the type and every argument are known classes with matching argument counts. It then binds
 * the class's parameterised members to the given argument types and stores those bindings in
 * parabh under the variable name, where LocalOrFieldVar reads them. Every name's type goes into
 * the block table bh, and any initializer is checked against the declared type. codegen passes the
 * shared type to each DeclId in order.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class LocalVarDecl extends Statement {
	
	/**
	 * One DeclId per declared name. All of them share the single type field.
	 */
	Vector declid = new Vector();
	Type type;
	/**
	 * Type arguments of the most recently checked name that carries them.
	 */
	Vector paralist = null;
	/**
	 * Maps each parameterised member of the class to the Type given for its parameter, as built
	 * for the last such name.
	 */
	Hashtable parahash = null;

	public void set_Type(Type type) {
		this.type = type;
	}
	
	public void set_DeclId(DeclId did) {
		declid.addElement(did);
	}
	
	/**
	 * Returns the first declared name. It fails if no DeclId has been added yet.
	 */
	public String get_Name() {
		DeclId hilf = (DeclId)declid.elementAt(0);
		return hilf.get_Name();
	}
	
	public void set_ParaList(Vector pl) {
		this.paralist = pl;
	}

public void sc_check(Vector classname, Hashtable ch, Hashtable bh, boolean ext,Hashtable parach,Hashtable parabh) throws SCStatementException{
	if(ext)
		System.out.println("                    --- LocalVarDecl ---");
	Enumeration e1 = declid.elements();
	while(e1.hasMoreElements()){
		DeclId hilf = (DeclId) e1.nextElement();
		// Only names declared with type arguments go through the parameter checks and the binding
		// step.
		if(hilf.paratyp != null){
            paralist = hilf.get_Paratyp();
            System.out.print("++++ localvardecl.declid.paralist:");Statement.print_rec(paralist);System.out.println();
            Enumeration e11= paralist.elements();
            while(e11.hasMoreElements()){
      	    			Type t = (Type)e11.nextElement();
      	  				try{
      	  					is_declared(t,classname);
      	  				}catch(SCStatementException ex){throw ex;}
      	  		}
      	  		try{
      	  			// Checks the declared type's argument count, and recursively the counts of
      	  			// every argument's own arguments.
      	  			check_anz(type,paralist,classname);
      	  		}catch(SCStatementException ex){throw ex;}
      	  		Enumeration e = classname.elements();
	      	  	while(e.hasMoreElements()){
	      	  		Class cl=(Class)e.nextElement();
	      	  		if(type.get_Type().equals(cl.get_classname()) ){
	      	  			if(ext)
	      	  				System.out.println("++ Klasse verifiziert, parahash und paralist: "+cl.get_ParaHash().toString()+"  ");
	      	  			Statement.print_rec(paralist);System.out.println();
	      	  			Hashtable ph = new Hashtable();
	      	  			String para,var;Type t1,t2;
	      	  			Hashtable clph = cl.get_ParaHash();
	      	  			// The class's parameter list and the declared argument list must have the
	      	  			// same size.
	      	  			if(cl.get_ParaList().size() != paralist.size()){
	      	  				SCExcept exc = new SCExcept();
	      	  				exc.set_error("Anzahl der Parameter bei der Instantiierung von \""+hilf.get_Name()+"\" stimmt nicht!");
	      	  				exc.set_statement("LocalVarDecl");
	      	  				SCStatementException ex = new SCStatementException();
	    				  		ex.addException(exc);
	      	  				throw ex;
	      	  			}else{
	      	  				// Example: class Box with parameter list [T] and para hash {x -> "T"},
	      	  				// declared with arguments [String]. For var x, para is "T", and the
	      	  				// pair T/String matches, so ph becomes {x -> Type String}.
	      	  				Enumeration en = clph.keys();
	      	  				while(en.hasMoreElements()){
	      	  					var=(String)en.nextElement();
	      	  					para=(String)cl.get_ParaHash().get(var);
	      	  					System.out.println("var: "+var+" para: "+para);
		      	  				Enumeration e2 = cl.get_ParaList().elements();
		      	  				Enumeration e3 = paralist.elements();
		      	  				// Class parameters and declared arguments are walked in parallel.
		      	  				// The size check above keeps e3 from running out first.
		      	  				while(e2.hasMoreElements()){
		      	  					t1 = (Type)e2.nextElement();
		      	  					t2 = (Type)e3.nextElement();
		      	  					if(t1.get_Type().equals(para)){
		      	  						ph.put(var,t2);
		      	  					}
		      	  				}
	      	  				}
	      	  				parahash=ph;
	      	  				parabh.put(hilf.get_Name(),ph);
						      	  			if(ext){
						      	  				System.out.println("++ ParaHashtabelle der InstVar: "+parahash.toString());
						      	  				System.out.print("++ parach der InstVar: ");
						      	  				Statement.print_rec(parach);System.out.println();
						      	  				System.out.print("++ parabh der InstVar: ");
						      	  				Statement.print_rec(parabh);System.out.println();
						      	  				Statement.print_rec("paralist: ",paralist);System.out.println();
						      	  			}
	      	  			}
	      	  		}
            	}
        	}
        	// Every name is added to bh before its initializer is checked, so the initializer's
        	// check sees the variable in bh.
        	bh.put(hilf.get_Name(),type.get_Type());
      		if(ext){
      			if(type.get_ParaList() != null)
      				System.out.println("Variable "+hilf.get_Name()+" vom Typ "+type.get_Type()+type.get_ParaList().toString()+" hinzugefügt.");
      			else
      				System.out.println("Variable "+hilf.get_Name()+" vom Typ "+type.get_Type()+" hinzugefügt.");
      		}
      		ExprStmt hilf2 = hilf.get_Wert();
      		if(hilf2 != null){
	      		try{
	      			hilf2.sc_check(classname,ch,bh,ext,parach,parabh);
	      		}
	      		catch(SCStatementException ex)
					{
	      		throw ex;
					}
      			// A char value assigned to an int only prints a warning. Any other mismatch of
      			// type names throws.
      			if(!(hilf2.get_Type()).equals(type.get_Type())){
      				if(type.get_Type().equals("int") && hilf2.get_Type().equals("char")){
      					System.out.println("ACHTUNG! Hier wird einem int ein char zugewiesen!");
	                System.out.println("int "+ hilf.get_Name());
      				}else{
		      			if(ext)
		      				System.out.println("Falscher Typ wird der neu deklarierten Variable zugewiesen. ---> "+
		      													 "SCWrongTypeAssignError");
		      			SCExcept exc = new SCExcept();
		    				exc.set_error("Der neu deklarierten Variable "+hilf.get_Name()+" vom Typ "+type.get_Type()+
		      										 " soll ein Objekt vom Typ "+hilf2.get_Type()+" zugewiesen werden. ---> "+
		    												 "SCWrongTypeAssignError :-)");
		    				exc.set_statement("LocalVarDecl");
		    				SCStatementException ex = new SCStatementException();
		    				ex.addException(exc);
		      			throw ex;
		      		}
      			}
      		}
		}
}

	/**
	 * Throws unless t and, recursively, each of its type arguments name a class in classlist. An
	 * unknown argument is reported before an unknown outer type, because the recursion runs first.
	 */
	public void is_declared(Type t,Vector classlist) throws SCStatementException{
		boolean flag=false;
		Enumeration e=classlist.elements();
		while(e.hasMoreElements()){
			flag=false;
			Class c=(Class)e.nextElement();
			if(c.get_classname().equals(t.get_Type_()) ){
				flag=true;
				break;
			}
		}
		if(t.get_ParaList() != null && t.get_ParaList().size() > 0){
			Enumeration e1=t.get_ParaList().elements();
			while(e1.hasMoreElements()){
				try{
					is_declared((Type)e1.nextElement(),classlist);
				}catch(SCStatementException ex){throw ex;}
			}
		}
		if(!flag){
  		SCStatementException ex = new SCStatementException();
  		SCExcept e1=new SCExcept();
  		e1.set_error("unbekannte Klasse "+t.get_Type_()+".");
  		e1.set_function("complete_parahashtable() --> is_declared()");
  		e1.set_statement(t.get_Type());
  		ex.addException(e1);
  		throw ex;
		}
	}

	/**
	 * Finds the class named by type and checks that paralist fits its parameter list, recursing
	 * into each argument with that argument's own list. A class with no parameters accepts only a
	 * null paralist; even an empty one throws. An unknown class name throws after the loop.
	 */
	public void check_anz(Type type,Vector paralist,Vector classlist) throws SCStatementException{
		boolean flag=false;
		Enumeration e2=classlist.elements();
		while(e2.hasMoreElements()){
			Class c = (Class)e2.nextElement();
			if(c.get_classname().equals(type.get_Type_()) ){
				if(c.get_ParaList().size() > 0 && paralist!=null){
					System.out.println("Type "+type.get_Type()+" in classlist gefunden!");
					System.out.println("Anzahl der localvar.paralist:"+paralist.size()+" class.paralist: (soll) "+c.get_ParaList().size());
	      	  			// An empty but non-null paralist for a parameterised class also lands in
	      	  			// the size-mismatch error here.
	      	  			if(paralist.size() == c.get_ParaList().size()){
	      	  				Enumeration e3=paralist.elements();
 			  				while(e3.hasMoreElements() ){
 			  					Type t=(Type) e3.nextElement();
 			  					System.out.println("Type "+t.get_Type()+" wird gerade untersucht");
 			  					try{
 			  						System.out.println("check_anz("+t.get_Type()+" "+t.get_ParaList()+"...");
 			  						check_anz(t,t.get_ParaList(),classlist);
 			  					}catch(SCStatementException ex){throw ex;}
 			  				}
 			  				flag=true;
 			  				System.out.println("flag gesetzt");
 			  				break;
	      	  			}else{
	      	  				SCStatementException ex = new SCStatementException();
	      	  				SCExcept e=new SCExcept();
	      	  				e.set_error("Klasse "+c.get_classname()+" ist falsch parametrisiert!");
	      	  				e.set_function("complete_parahashtable() --> check_anz()");
						  	e.set_statement(type.get_Type());
						  	ex.addException(e);
	      	  				throw ex;
	      	  			}
				}
				if(c.get_ParaList().size() == 0 && paralist!=null){
	      	  			SCStatementException ex = new SCStatementException();
						SCExcept e=new SCExcept();
						e.set_error("Klasse "+c.get_classname()+" ist nicht parametrisierbar!");
						e.set_function("complete_parahashtable() --> check_anz()");
						e.set_statement(type.get_Type());
						ex.addException(e);
						throw ex;
	      	  	}
				if(paralist==null && c.get_ParaList().size() > 0 ){
	      	  			System.out.println(paralist);System.out.println(c.get_classname()+"  "+c.get_ParaList().size());
	      	  			SCStatementException ex = new SCStatementException();
	      	  			SCExcept e=new SCExcept();
	      	  			e.set_error("Klasse "+c.get_classname()+" überhaupt garnicht parametrisiert!");
	      	  			e.set_function("complete_parahashtable() --> check_anz()");
						e.set_statement(type.get_Type());
	      	  			ex.addException(e);
	      	  			throw ex;
	      	  	}
				// Reached only when the class has no parameters and paralist is null.
				flag=true;
      	  	System.out.println(type.get_Type()+" nicht parametrisierbar");
      	  	break;
	      }
	  }
	  if(!flag){
  		SCStatementException ex = new SCStatementException();
  		SCExcept e=new SCExcept();
  		e.set_error("unbekannte Klasse "+type.get_Type()+".");
  		e.set_function("complete_parahashtable() --> check_anz()");
		e.set_statement(type.get_Type());
  		ex.addException(e);
  		throw ex;
	  }
	}

  public void codegen(ClassFile classfile, CodeAttribute code) throws JVMCodeException
  {
   if (declid != null)
   {
    // Each DeclId emits its own local variable with the shared type, in declaration order.
    for (int i=0; i<declid.size(); i++)
    {
     ((DeclId)declid.elementAt(i)).codegen_LocalVarDecl(classfile, code, type);
    }

    return;
   }
 }
}
