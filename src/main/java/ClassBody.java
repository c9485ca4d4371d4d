import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the field declarations of one class. hash maps each declared name to its type string, plus
 * marker keys. kill maps a base-class parameter Type to the Type that replaces it;
 * complete_parahashtable fills it and sc_init_hashtable applies it.
 */
class ClassBody {    
    private Vector fielddecl = new Vector ();
    private Hashtable hash = new Hashtable ();  // Klassenabhaengige Typzuordnung
                                                // (Instanzvariable als Key)
                                                // Klassenname als value (oberster key, falls erbende Klasse(n) vorhanden.
    private Hashtable paraclasshash = new Hashtable (); // parameterabh. Typzuordnung
                                                        // Klassenname als Key,
                                                        // Klassennamensliste als values
    public Hashtable kill = new Hashtable ();  // gibt hinweise auf Type, die durch solche mit Parametern ersetzt wurden
    
    /**
     * Initialisiert die interne Hashtabelle mit den Namen und Typen aller
     * Felder. Erbt die Klasse, werden die Eintraege der Basis-Klasse ergaenzt.
     * Anschliessend werden die in "kill" vermerkten Typen ersetzt.
     * 
     @param classlist Liste aller deklarierten Klassen
     @param superclass Name der Basis-Klasse oder null
     @param classname Name dieser Klasse
     @param ext wenn true, dann werden verarbeitungsschritte gezeigt
     @exception SCClassBodyException wenn Fehler aufgetreten sind
     */
    public void sc_init_hashtable (Vector classlist, String superclass, String classname, boolean ext) throws SCClassBodyException {
        
        // Errors are collected so that every conflicting name is reported in one exception instead
        // of stopping at the first.
        SCClassBodyException ex = null;
        
        if(ext) System.out.println("Semantik-Check initialisiert Hashtabellen im ClassBody");
        
        Enumeration el = fielddecl.elements();
        while (el.hasMoreElements()) {
            
            // jeweiligen FeldDecl-Knoten holen
            FieldDecl field = (FieldDecl) el.nextElement();
            // alle Namen herausfinden
            Vector v = field.get_Name();
            

            // wenn der field tatsaechlich eine Metode ist,
            // dann muss noch die Parameterliste abgearbeitet werden
            if (field instanceof Method) {
                Method init = (Method) field;
                init.sc_init_parameterlist(ext);
            }
            
            
            // schreibe alle Vars in einem Tag 
            // mit ihrem dazugehoerigen Typ in die Hashtabelle...
            Enumeration el1 = v.elements();
            while (el1.hasMoreElements()) {
                
                DeclId hilf = (DeclId) el1.nextElement();
                String name = hilf.get_Name();
                
                // Redeclaring a name with the same type is accepted and simply put again. A
                // different type records an error and keeps the first type. A typeless declaration
                // whose name is already present never matches the stored string, so it is always
                // reported.
                if (hash.containsKey(name)) {
                    String typedervar = (String) hash.get(name);
                    if (!typedervar.equals(field.get_Type())) {
                        // Name ist bereits mit anderem Typ vergeben
                        SCExcept neu = new SCExcept ();
                        neu.set_error("Es kann nicht noch eine Variable mit dem Namen " + name + " angelegt werden.");                    
                        neu.set_statement("ClassBody");
                        if (ex == null) {
                            System.out.println("neue classbodyexception anlegen");
                            ex = new SCClassBodyException ();
                        }
                        ex.addException(neu);  
                        if(ext) System.out.println("Exception wurde angelegt!");
                        continue;
                    }
                }

                if(field.get_Type()==null) {
                    hash.put(name, "__CONSTRUCTOR__");
                }
                else {
                    hash.put(name, field.get_Type());
                }
                if(ext==true) System.out.println("Semantik-Check ergaenzt Variable " + name + " mit dem Typ " + field.get_Type());                
            }
        }
        // Marker entries share the table with field names. They are put after the fields, so a
        // field with exactly this name would be overwritten.
        hash.put("###_classname", classname);
        if (superclass != null) {
            
            hash.put("###_class_is_extended", "yes");
                        
            // suche nach der Klasse
            Enumeration el2 = classlist.elements();
            // Every class with the matching name is visited. If none matches, no inherited entries
            // are added and no error is raised.
            while (el2.hasMoreElements()) {
                
                Class hilfe = (Class) el2.nextElement();
                String hilfsstr = hilfe.get_classname();
                
                // wenn die Klasse gefunden wurde
                if (hilfsstr.equals(superclass)) {

                    hilfe.sc_check_for_extended_classes(classlist, hash, ext);
                }
            }
        }
        
        
        // Conflicts are thrown only after the superclass entries were added. On failure the table
        // already holds the merged names but no kill replacements.
        if (ex != null) {
            if(ext) System.out.println("Classbody wirft Exception");
            throw ex;
        }
        
        System.out.println("hashtabelle im classbody: " + hash.toString());
        
        
        // nachbearbeitung der hashtabelle wegen parameterabhaengiger typen
        System.out.println("Kill:" + kill.toString());
        // kill pairs are applied only if no name conflict was thrown above. Every entry whose type
        // string equals the key's type is rewritten, marker entries included. A rewritten value
        // can be rewritten again by a later pair, so chained pairs depend on Hashtable order.
        if (kill.size() > 0) {
            Enumeration e1 = kill.elements();
            Enumeration e2 = kill.keys();
            while (e1.hasMoreElements()) {
                Type value = (Type) e1.nextElement();
                Type key = (Type) e2.nextElement();
                // Values and keys are read through two enumerations advanced in step. Putting an
                // existing key only replaces its value, so the pairs stay aligned.
                Enumeration e3 = hash.elements();
                Enumeration e4 = hash.keys();
                while (e3.hasMoreElements()) {
                    String v = (String) e3.nextElement();
                    String k = (String) e4.nextElement();
                    if (v.equals(key.get_Type())) {
                        System.out.println(v + " wird durch " + value.get_Type() + " ersetzt");
                        hash.put(k, value.get_Type());
                    }
                }
            }
            System.out.println("hashtabelle im classbody (nach korrektur:): " + hash.toString());
        }
    }
    
    
    
    /**
     * Traegt die Felder dieser Basis-Klasse in die Hashtabelle der
     * erbenden Klasse ein und setzt dies fuer weitere Basis-Klassen fort.
     */
    public void sc_init_hashtable_for_extended_classes(Vector classlist, String superclass, Hashtable childhash, Vector paralist, Hashtable parahash, Hashtable kill, boolean ext) {
        
        if(ext) System.out.println("Semantik-Check initialisiert Hashtabellen im ClassBody der Basis-Klasse");
        
        Enumeration el = fielddecl.elements();
        while (el.hasMoreElements()) {
        
            // jeweiligen FeldDecl-Knoten holen
            FieldDecl field = (FieldDecl) el.nextElement();
            // alle Namen herausfinden
            Vector v = field.get_Name();
            
            
            // schreibe alle Vars in einem Tag 
            // mit ihrem dazugehoerigen Typ in die Hashtabelle...
            Enumeration el1 = v.elements();
            while (el1.hasMoreElements()) {

                DeclId hilf = (DeclId) el1.nextElement();
                String name = hilf.get_Name();

                // Entries are put without checking, so a name already in childhash takes this
                // class's type.
                if(field.get_Type()==null) {
                    childhash.put(name, "__Constructor__");
                }
                else {
                    childhash.put(name, field.get_Type());
                    if(ext==true) System.out.println("Semantik-Checkx ergaenzt Variable " + name + " mit dem Typ " + field.get_Type());                
                }
            }
        }

        // fuelle die Basis-Klassen... Hashtabelle mit Werten
        if (superclass != null) {

            // suche nach der Klasse
            Enumeration el2 = classlist.elements();
            while (el2.hasMoreElements()) {

                Class hilfe = (Class) el2.nextElement();
                String hilfsstr = hilfe.get_classname();

                // wenn die Klasse gefunden wurde
                if (hilfsstr.equals(superclass)) {

                    hilfe.sc_check_for_extended_classes(classlist, childhash, ext);
                }
            }

        }
    }

    
    /**
     * Ruft den Semantik-Check fuer alle Methoden auf und sammelt deren Fehler.
     @param classlist
     */
    public void sc_check(Vector classlist, boolean ext) throws SCClassBodyException {
                
        if(ext) System.out.println("                    ---ClassBody---");
        
        SCClassBodyException except = null;
              
        // bearbeite alle FeldDecls
        Enumeration el = fielddecl.elements();
        
        
        // Every method is checked even after one fails. Each error is tagged with its method name
        // and all are thrown together; fields that are not Method are skipped.
        while (el.hasMoreElements()) {
            
            Object hilf = el.nextElement();   

            if (hilf instanceof Method) {
                
                Method method = (Method) hilf;                                           
                
                if(ext) System.out.println("Die Parameter-Liste der Methode wird initialisiert.");
                
                
                if(ext) System.out.println("Im ClassBody wird der Methoden-Semantikcheck aufgerufen");
                try {
                    method.call_sc_check(classlist, hash, ext, paraclasshash);
                }
                catch (SCMethodException ex) {
                    if (except == null) {
                        except = new SCClassBodyException ();
                    }
                    Vector v = ex.get_exlist();
                    Enumeration el2 = v.elements();
                    while (el2.hasMoreElements()) {
                        SCExcept hilfex = (SCExcept) el2.nextElement();
                        hilfex.set_function(method.get_Method_Name());
                        except.addException(hilfex); 
                    }
                }            
            }
        }
        
        if(except!=null) {
            throw except;  
        }
    }

    
    /**
     * Returns a new table of the fields whose declared type is one of the given parameter types.
     * The class's own hash is not touched.
     */
    public Hashtable init_parahashtable(Vector paralist, boolean ext) {
        
        Hashtable parahash = new Hashtable ();
        
        // die instanzvariablen mit ihren Typen rein...
        Enumeration e = fielddecl.elements();
              
        while (e.hasMoreElements()) {
            FieldDecl decl = (FieldDecl) e.nextElement();
            
            Enumeration el = decl.get_Name().elements();
            while (el.hasMoreElements()) {
             String key = ((DeclId) el.nextElement()).get_Name();
             String value = decl.get_Type();
             // A constructor has no type and is left out, since Hashtable rejects null values. A
             // later declaration of the same name replaces the earlier type.
             if (value != null) parahash.put(key, value);
            }
        }
        
        // lasse die instanzvariablen weg, deren Typ keinem der
        // uebergebenen Parameter entspricht
        Enumeration e1 = parahash.elements();
        Enumeration ee = parahash.keys();
        
        while (e1.hasMoreElements()) {
            String para = (String) e1.nextElement();
            String key = (String) ee.nextElement();
            Enumeration e11 = paralist.elements();
            
            // An entry is kept only if its type equals some parameter type; with an empty paralist
            // every entry is removed. Example: fields a:T and n:int with paralist (T) leave {a=T}.
            do {
                if (e11.hasMoreElements()) {
                    String typ = ((Type) e11.nextElement()).get_Type();
                    
                    if(para.equals(typ)) {
                        break;
                    }
                }
                if(!e11.hasMoreElements()) {
                    parahash.remove(key);
                }
            } while (e11.hasMoreElements());
        }   
        
        return parahash;
    }

    
    /**
     * Builds the subclass's parameter table: a copy of the base class's ParaHash, minus entries
     * typed by base parameters that the subclass fills with declared classes, plus all of
     * childhash. As side effects it records each such substitution in kill and removes those
     * arguments from superclassid's ParaList.
     */
    public Hashtable complete_parahashtable(Vector classlist, UsedId superclassid, Hashtable childhash, boolean ext) throws SCClassBodyException {
        
        Hashtable parahash = new Hashtable ();
        
        String superclass = superclassid.get_Name_1Element ();
        if(ext) System.out.println("++ Para_check hat Vererbung gefunden!");
                                 
        // suche die Klasse unter den existierenden Klassen
        Enumeration e = classlist.elements();
        
        while (e.hasMoreElements()) {
            
            Class supercl = (Class) e.nextElement();
            String superhilf = supercl.get_classname();
                        
            if (superhilf.equals(superclass)) {                
                // wenn sie gefunden wurde,
                // haenge ihre parahashtabelle in die parahashtabelle ein...
                parahash = (Hashtable) supercl.get_ParaHash().clone();
                
                if(ext) {
                    print_rec("++ PC\tParaHash der Basisklasse: ", parahash);
                    System.out.println();
                }
                if(ext) {
                    print_rec("++ PC\tParaList der Basisklasse: ", supercl.get_ParaList());
                    System.out.println();
                }
                if(ext) {
                    print_rec("++ PC\tParaList der cb - klasse: ", superclassid.get_ParaList());
                    System.out.println();
                }                
                if(ext) {
                    print_rec("++ PC\tchildhash               : ", childhash);
                    System.out.println();
                }                

                // die kindhashtabelle hat Vorrang zu der Parahashtabelle
                
                
                // sind die Classen konform mit den Parametern?
                // d.h. sind die parameter die Parameter, die die Basis-Klasse
                // benoetigt, oder handelt es sich um die Bezeichnung von Klassen?
                Vector rm = new Vector ();
                Enumeration e2 = classlist.elements();
                
                while (e2.hasMoreElements()) {
                    Class c; // Class - Knoten
                    c = (Class) e2.nextElement();
                    
                    // wenn cb-vektoren, dann ...
                    Enumeration e1 = superclassid.get_ParaList().elements();
                    while (e1.hasMoreElements()) {
                        Type t;
                        t = (Type) e1.nextElement();
                        System.out.println("Vergleiche " + c.get_classname() + " mit " + t.get_Type());
                        // A match means this argument names an existing class rather than passing
                        // a type parameter through.
                        if (c.get_classname().equals(t.get_Type_())) {
                            // ACHTUNG!
                            // einen Parameter der super-Klasse haben wir enttarnt!
                            // wir entfernen den Type aus der Vektor !
                            
                            // vorher die Typen ueberpruefen! wegen Komplexheit
                            // der Parameter-Typen.
                            // die Querverweise koennen unmöglich sein!
                            int i = superclassid.get_ParaList().indexOf(t);
                            System.out.println("++++++++++++ t.get_Type::" + t.get_Type());
                            
                            // Nested arguments must all be declared classes. The first undeclared
                            // one aborts the whole method, leaving kill and parahash updated for
                            // earlier matches.
                            if (t.get_ParaList() != null && t.get_ParaList().size() > 0) {
                                Enumeration e11 = t.get_ParaList().elements();
                                while (e11.hasMoreElements()) {
                                    Type ty = (Type) e11.nextElement();
                                    
                                    // ueberpruefe noch, ob der Typ deklariert wurde
                                    try {
                                        is_declared(ty, classlist);
                                    } catch (SCClassBodyException ex) {
                                        throw ex;
                                    }
                                }
                            }
                            
                            
                            rm.add(t);
                            // This is the base class's formal parameter at the same position as
                            // the concrete argument, so the base list must have at least i+1
                            // entries. Example: base parameters (T, U) and subclass arguments
                            // (Foo, U), with Foo a declared class, give i = 0, removetype T, and
                            // kill maps T to Foo.
                            Type removetype = (Type) supercl.get_ParaList().elementAt(i);
                            kill.put(removetype, t);

                            // entferne noch den Eintrag in der parahash...
                            Enumeration e3 = parahash.keys();
                            Enumeration e4 = parahash.elements();
                            while (e3.hasMoreElements()) {
                                String key = (String) e3.nextElement();
                                String ele = (String) e4.nextElement();
                                if(ele.equals(removetype.get_Type())) {
                                    parahash.remove(key);
                                } 
                            }                                                                            
                        }
                    }
                }
                
                // Concrete arguments are removed only here, after the scan, because indexOf(t)
                // above must see the same positions as the base class's own parameter list.
                // Removing inside the loop would shift those positions. This changes the caller's
                // superclassid, so a second call sees the shortened list.
                if (rm.size() > 0) {
                    Enumeration e4 = rm.elements();
                    while (e4.hasMoreElements()) {
                        Type t = (Type) e4.nextElement();
                        superclassid.get_ParaList().remove(t);
                        print_rec("Typ \"" + t.get_Type() + "\" aus ParaList entfernt! ", superclassid.get_ParaList());
                        System.out.println();
                    }
                }
            }
        }
        
        // klinke die kindtabelle mit ein
        Enumeration e1 = childhash.keys();
        while (e1.hasMoreElements()) {
            String key = (String) e1.nextElement();
            parahash.put(key, childhash.get(key));
        }        
        
        return parahash;
        
    }
  
    
    /**
     * Erzeugt den Code erst fuer die Instanzvariablen, dann fuer die uebrigen Felder.
     */
    public void codegen(ClassFile classfile) throws JVMCodeException {
        
        // gehe zunaechst alle Vardecls durch
        for (int i=0; i < fielddecl.size(); i++) {
            // Two passes: all instance variables in declaration order, then every other field in
            // declaration order.
            if (fielddecl.elementAt(i) instanceof InstVarDecl) {
                ((InstVarDecl)fielddecl.elementAt(i)).codegen(classfile);
            }
        }

        // dann die Methoden
        for (int i=0; i < fielddecl.size(); i++) {
            if (!(fielddecl.elementAt(i) instanceof InstVarDecl)) {
                ((FieldDecl)fielddecl.elementAt(i)).codegen(classfile);
            }
        }

    }    

    /**
     * Gibt die Hashtabelle zurueck, die mit den Typen der 
     * deklarierten Variablen gefuellt wurde
     */
    public Hashtable get_hash() {        
        // Returns the live table, including the marker entries and any inherited names; changes
        // made by the caller affect this object.
        return hash;
    }
    

    public Vector get_FieldDeclVector() {
        // Returns the live vector; additions by the caller become fields of this body.
        return fielddecl;
    }

    public void set_FieldDecl (FieldDecl i) {
        fielddecl.addElement(i);
    }
        
    
    /**
     *
     @param t typ, dessen Klasse gesucht wird
     @param classlist Liste der deklarierten Klassen im Prgramm
     */
    public boolean is_declared (Type t, Vector classlist) 
            throws SCClassBodyException {
        
        // Returns true or throws; it never returns false.
        boolean flag = false;
        Enumeration e = classlist.elements();
        
        while (e.hasMoreElements()) {
            flag = false;
            
            Class c = (Class) e.nextElement();
            if (c.get_classname().equals(t.get_Type_())) {
                flag = true;
                break;
            }                
        }
        
        // wenn der Typ Bezug auf weiter Typen nimmt,
        // dann ueberpruefe diese rekursiv.
        if (t.get_ParaList() != null && t.get_ParaList().size() > 0) {
            // Nested types are checked before this type's own result, so with several undeclared
            // types the exception names a nested one first. Example: with neither class declared,
            // a type Foo with argument Bar reports Bar.
            Enumeration e1 = t.get_ParaList().elements();
            while (e1.hasMoreElements()) {
                try {
                    is_declared((Type)e1.nextElement(), classlist);
                } catch (SCClassBodyException ex) {
                    throw ex;
                }
            }
        }
        // Wenn die Klasse gefunden wurde, ist der Typ deklariert.
        if (flag) {
            return true;
        }
        else {
            SCClassBodyException ex = new SCClassBodyException ();
            SCExcept e1 = new SCExcept ();
            e1.set_error("unbekannte Klasse " + t.get_Type_() + ".");
            e1.set_function("complete_parahashtable() --> is_declared()");
            e1.set_statement(t.get_Type());
            ex.addException(e1);
            throw ex;
        }
    }
    
    
        /**
         * The print_rec overloads only trace to standard output. Hashtable keys must be Strings;
         * values may be Type, String or a nested Hashtable printed recursively, and anything else
         * prints an error line.
         */
        static void print_rec(Hashtable ht) {

        System.out.print("[");

        Enumeration e = ht.elements();
        Enumeration k = ht.keys();

        while (e.hasMoreElements()) {
            String s = (String) k.nextElement();
            Object o = e.nextElement();
            System.out.print(" " + s);

            if (o instanceof Type) {
                System.out.print(" = " + ((Type)o).get_Type());
                continue;
            }
            if (o instanceof Hashtable) {
                System.out.print("= ");
                print_rec((Hashtable)o);
                if (e.hasMoreElements()) { System.out.print(", "); }
                continue;
            }
            if (o instanceof String) {
                System.out.print(" = " + o) ;
                if (e.hasMoreElements()) { System.out.print(", "); }
                continue;
            }
            System.out.println("FEHLER: print_rec: unbekannter Typ!!!!!!");                
        }

        
        System.out.print("]");
        
    }

    
    /**
     * Vector elements must be Types.
     */
    static void print_rec(Vector v) {
                
        System.out.print("{");
        Enumeration e = v.elements();

        while (e.hasMoreElements()) {
            Type t = (Type) e.nextElement();
            System.out.print(" " + t.get_Type());              
            if (e.hasMoreElements()) { System.out.print(","); }
        }
        
        System.out.print("}");
    }
    
    
    static void print_rec(String st, Hashtable ht) {

        System.out.print(st);
        System.out.print("[");

        Enumeration e = ht.elements();
        Enumeration k = ht.keys();

        while (e.hasMoreElements()) {
            String s = (String) k.nextElement();
            Object o = e.nextElement();
            System.out.print(" " + s);

            if (o instanceof Type) {
                System.out.print(" = " + ((Type)o).get_Type());
                continue;
            }
            if (o instanceof Hashtable) {
                System.out.print("= ");
                print_rec((Hashtable)o);
                if (e.hasMoreElements()) { System.out.print(", "); }
                continue;
            }
            if (o instanceof String) {
                System.out.print(" = " + o) ;
                if (e.hasMoreElements()) { System.out.print(", "); }
                continue;
            }
            System.out.println("FEHLER: print_rec: unbekannter Typ!!!!!! " + o);                
        }

        
        System.out.print("]");
        
    }
    
    static void print_rec(String st, Vector v) {
                
        System.out.print(st);
        System.out.print("{");
        Enumeration e = v.elements();

        while (e.hasMoreElements()) {
            Type t = (Type) e.nextElement();
            System.out.print(" " + t.get_Type());              
            if (e.hasMoreElements()) { System.out.print(", "); }
        }
        
        System.out.print("}");
    }
}
