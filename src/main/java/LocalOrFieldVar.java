/*
 * Type-checks and compiles a name expression: a local, a field, or a dotted chain of field
 * accesses. sc_check walks the name parts in order. It resolves the first part in the block table
 * bh or the class table ch, and each later part as a member of the class found for the part
 * before. It then stores one type name per part in usedid. codegen walks the name and type vectors
 * from get_Name_Vector and get_Type_Vector. The type of each part names the class that owns the
 * next part's field.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class LocalOrFieldVar extends Expr {
 

 public LocalOrFieldVar() {}
	
 public LocalOrFieldVar(String n) {
  usedid = new UsedId();
  usedid.set_Name(n);
 }

 public void sc_check(Vector classname, Hashtable ch, Hashtable bh, boolean ext,Hashtable parach,Hashtable parabh) throws SCStatementException {
  // Collects one type name per name part, in name order, and is handed to usedid once every part
  // has resolved.
  Vector typen=new Vector();
  if (ext)
    System.out.println("                    ---LocalOrFieldVar---");	  
  System.out.println("blockhash: "+bh.toString());
	System.out.println("classhash: "+ch.toString());
	System.out.print("parach   : ");
	Statement.print_rec(parach);System.out.println();
	System.out.print("parabh   : ");
	Statement.print_rec(parabh);System.out.println();
  SCStatementException stmtexc=null;
	Vector name_list=usedid.get_Name();
	// klasse is the class whose members the next part is looked up in. While it is null, the next
	// part is resolved through bh and ch as if it were the first.
	Class klasse=null,hilfe=null;
	// Holds the parameter bindings of the variable found in the tables. Only the last part's type
	// can be replaced from it.
	Hashtable parahilf=null;
	// The first part of the name is looked up in the block and class tables,
	// every further part as a member of the class found for the part before.
	for(Enumeration el = name_list.elements(); el.hasMoreElements();) {
 		String name1 = (String)el.nextElement();
		// The block table is searched before the class table in both branches below, so a local
		// hides a field of the same name.
		if (klasse==null){
			// A name with a single part needs no class lookup, only its type.
			if (!el.hasMoreElements()){
				if (bh.containsKey(name1)){
    		 	type = new Type((String)bh.get(name1));
    		 	if (ext) 
    		 		System.out.println("Variable "+name1+" in Block gefunden vom Typ: "+type.get_Type());
    		 	typen.addElement(type.get_Type());
    		 	if (bh.containsKey(name1)){
    		 		System.out.println("type enthalten in bh:  "+name1+" - "+type.get_Type());
    		 		if (parabh.containsKey(name1)){
    		 			parahilf=(Hashtable)parabh.get(name1);	
		    		 	System.out.print("parahilf:  ");
		    		 	Statement.print_rec(parahilf);System.out.println();
    		 		}
	    		}
	    	}else if (ch.containsKey(name1)){
  		 		type = new Type((String)ch.get(name1));
  		 		System.out.println("Type=new Type(L131) "+type.get_Type());
	 		  	if (ext) 
	 		  		System.out.println("Variable "+name1+" in Class gefunden vom Typ: "+type.get_Type());
	 		  	typen.addElement(type.get_Type());
	 		  	if (ch.contains(type.get_Type())){
 		  			System.out.println("type enthalten in ch:  "+name1+" - "+type.get_Type());
	    		 	if (parach.containsKey(name1)){
	    		 		parahilf=(Hashtable)parach.get(name1);	
			    		 	System.out.print("parahilf:  ");
			    		 	Statement.print_rec(parahilf);System.out.println();
	    		 	}
	 		  	}
	    	}else{
 	  		if (ext) 
 	  			System.out.println("Variable "+name1+" nicht in Class gefunden."+
 	  													 "sc_check-->LocalOrFieldVar.sc_check()");
 	  		SCExcept exc = new SCExcept();
 	  		stmtexc=new SCStatementException();
 	    	exc.set_error("Variable "+name1+" nicht gefunden");
 	  		exc.set_statement("LocalOrFieldVar");
			  stmtexc.addException(exc);
 	 			throw stmtexc;
	 		 }
 	  }else{
 	  	if (bh.containsKey(name1)){
    		 type = new Type((String)bh.get(name1));
    		 if (ext) 
    		 	System.out.println("Variable "+name1+" im Block gefunden vom typ "+type.get_Type());
    		 // Looks for a known class named like the type. The last match wins, and if none
    		 // matches, klasse stays null.
    		 for(Enumeration el1 = classname.elements(); el1.hasMoreElements();) {
    		  	hilfe = (Class)el1.nextElement();
        	String hilfstr=hilfe.get_classname();
	        if (type.get_Type().equals(hilfstr)) 
 	      	  klasse=hilfe;  
         }
 	    	typen.addElement(type.get_Type());
 	    	if (bh.containsKey(name1)){
 	    		System.out.println("type enthalten in bh:  "+name1+" - "+type.get_Type());
	    		 	if (parabh.containsKey(name1)){
	    		 		parahilf=(Hashtable)parabh.get(name1);	
			    		 	System.out.print("parahilf:  ");
			    		 	Statement.print_rec(parahilf);System.out.println();
	    		 	}
	    		}
 	    }else if (ch.containsKey(name1)){
  		 type = new Type((String)ch.get(name1));
  		 if (ext)
  		 	System.out.println("Variable "+name1+" in Class gefunden vom Typ "+type);
    		for(Enumeration el1 = classname.elements(); el1.hasMoreElements();) {
  		  	hilfe = (Class)el1.nextElement();
	       	String hilfstr=hilfe.get_classname();
	       	System.out.println(type.get_Type()+" *********  "+hilfstr);
	        if (type.get_Type().equals(hilfstr)) 
 	  	      klasse=hilfe;
    		}
	 		  typen.addElement(type.get_Type());
 		  	if (ch.containsKey(name1)){
 		  		System.out.println("type enthalten in ch:  "+name1+" - "+type.get_Type());
    		 	if (parach.containsKey(name1)){
    		 		parahilf=(Hashtable)parach.get(name1);	
		    		 	System.out.print("parahilf:  ");
		    		 	Statement.print_rec(parahilf);System.out.println();
    		 	}
 		  	}
    	}else{
 	  	if (ext) 
 	  		System.out.println("Methoden-Aufruf "+name1+" nicht gefunden."+
 	  												 "sc_check-->LocalOrFieldVar.sc_check()");
 	  	SCExcept exc = new SCExcept();
 	  	stmtexc=new SCStatementException();
 	    exc.set_error("Variable "+name1+" nicht gefunden");
 	  	exc.set_statement("LocalOrFieldVar");
			stmtexc.addException(exc);
 	  	throw stmtexc;
 	  }
 		}
		}else{
			// Last part of a chain: its type may be a class parameter, bound per variable in
			// parahilf.
			if (!el.hasMoreElements()){
				if (ext)
					System.out.println("Checke Variable "+name1+" in Klasse "+type.get_Type());
				// is_member yields the member's type name. A null result means no such member and
				// is reported below.
				type = new Type(klasse.is_member(name1));
				if (klasse.get_ParaHash().containsKey(name1)){
					if (ext)
						System.out.println("type \""+type.get_Type()+"\" ist Parametrisierbar!    parahash: "+klasse.get_ParaHash().toString());
					// Example: a.x, where bh maps a to "Box", Box's is_member("x") gives "T", and
					// its para hash holds x. If parabh maps a to {x -> Type String}, the part x
					// takes String instead of T, and typen ends as [Box, String].
					if (parahilf!=null && parahilf.containsKey(name1)){
						type=(Type)parahilf.get(name1);
						Enumeration e3=parahilf.keys();
						while (e3.hasMoreElements()){
							System.out.println("parahilf.typen "+e3.nextElement());
							System.out.print("+++++++++ "+type.get_Type()+" ");
							Statement.print_rec(parahilf);System.out.println();
						}
					}
				}
				if (type.get_Type()==null){
					if (ext)
						System.out.println("Variable "+name1+" nicht gefunden."+
																 "sc_check-->LocalOrFieldVar.sc_check()");
					SCExcept exc = new SCExcept();
					stmtexc=new SCStatementException();
					exc.set_error("Variable "+name1+" nicht gefunden");
					exc.set_statement("LocalOrFieldVar");
					stmtexc.addException(exc);
					throw stmtexc;
				}
				typen.addElement(type.get_Type());
				System.out.println("++++ Variable: "+name1+" ist vom Typ: "+type.get_Type());
			}else{
				if (ext)
					System.out.println("checke Variable "+name1+" in Klasse "+type.get_Type()+".");
				// A part in the middle of the chain must resolve to a member whose type is looked
				// up among the classes, so the next part can be checked against it.
				type = new Type(klasse.is_member(name1));
				if (type.get_Type()==null){
					if (ext)
						System.out.println("Variable "+name1+" nicht gefunden."+
																 "sc_check-->LocalOrFieldVar.sc_check()");
					SCExcept exc = new SCExcept();
					stmtexc=new SCStatementException();
					exc.set_error("Variable "+name1+" nicht gefunden");
					exc.set_statement("LocalOrFieldVar");
					stmtexc.addException(exc);
					throw stmtexc;
				}
				if (ext)
					System.out.println("Variable "+name1+" gefunden.");
				typen.addElement(type.get_Type());
				for(Enumeration el1 = classname.elements(); el1.hasMoreElements();) {
					hilfe = (Class)el1.nextElement();
					String hilfstr=hilfe.get_classname();
					if (type.get_Type().equals(hilfstr))
						klasse=hilfe;
				}
			}
		}
	}  
 	usedid.set_Typen(typen);
 }
 
 public void set_UsedId(UsedId u)
 {
  usedid = u;
 }
 
 public String get_Name()
 {
  return usedid.get_Name_1Element();
 }

 /**
  * Emits one load per name part. A local is read with a load opcode. Otherwise the field, owned by
  * class_name, is read with getfield: for the first part from this, which is loaded first, for a
  * later part from the object the part before left on the stack.
  */
 public void codegen(ClassFile classfile, CodeAttribute code) throws JVMCodeException
 {
  int index;

  Vector name_vector = get_Name_Vector();
  Vector type_vector = get_Type_Vector();
  String local_name = null;
  String class_name = null;
  String type = null;

  // Each part's type is passed through JVMCode.get_codegen_Type for the field reference. Its raw
  // type name is kept as the owner of the next part.
  for (int i=0; i<name_vector.size(); i++)
  {
   local_name = (String)name_vector.elementAt(i);
   type = JVMCode.get_codegen_Type((String)type_vector.elementAt(i));

   // Only the first part can be a local; -1 means the part is a field.
   index = (i == 0) ? code.get_indexOf_Var(local_name) : -1;
   if (index != -1)
   {
    try {
      String local_type = code.get_TypeOf_Var(local_name).get_Type();

      // nload_n is tried first. When it throws JVMCodeException, the general load opcode is
      // emitted with the slot index as a following byte.
      code.add_code(JVMCode.nload_n(local_type, index)); 
     
    } catch (JVMCodeException e) {
      String local_type = code.get_TypeOf_Var(local_name).get_Type();
      
      code.add_code(JVMCode.nload(local_type));
      code.add_code_byte((byte)index);
    }
   }
   else
   {
    // Only a first-part field needs this pushed. Later parts read from the object the previous
    // getfield left on the stack.
    if (i == 0)
     code.add_code(JVMCode.aload_0);

    code.add_code(JVMCode.getfield);
    code.add_code_short(classfile.add_field_ref(local_name, class_name, type));
   }

   // The type just loaded becomes the owner class for the next part's getfield.
   class_name = (String)type_vector.elementAt(i);
  }

 }

}
