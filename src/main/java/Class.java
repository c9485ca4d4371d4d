/*
 * Represents one class declaration and drives its semantic check and its class file generation.
 * sc_check calls para_check first. para_check builds the parameter hashtable from the body, checks
 * the listed parameters and compares list lengths with the named superclass. It then merges the
 * superclass's parameters in front of this class's own. sc_check next initialises the body's
 * hashtables with the superclass name and checks the body, rethrowing body failures as
 * SCClassException tagged with this class's name. codegen fills a ClassFile, defaulting the
 * superclass to java/lang/Object and adding a no-argument constructor when none was found.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// Die Parameterliste und die Parameter-Hashtabelle der Klasse
// werden in para_check() belegt.
class Class
{
  private Status status;
  private UsedId superclassid = null;
  private ClassBody body;
  private Class java;
  private ClassDeclId cdid;
  private Block class_block;

  /**
   * Elements are Type objects, since para_check and print_rec cast them. After para_check with a
   * superclass, it holds the superclass's parameters followed by this class's own.
   */
  private Vector paralist = new Vector();
  /**
   * Replaced by the table the body builds in para_check; listed parameter names are checked
   * against its values.
   */
  private Hashtable parahash = new Hashtable();


  //Para Methoden
  //Initialisiert die ParaHashTabelle

  public void para_check(Vector classlist, boolean ext) throws SCClassException
  {
    //fuege eigene Parameter zu Parameterhastable hinzu (normale Initialisierung)

    parahash = body.init_parahashtable(paralist, ext) ;
    if (ext) System.out.println("++ Para_check erstellt Hashtabelle der Klasse \"" + get_classname() + "\": " + parahash.toString() + paralist.toString());

    //check ob Parameterliste Parameter enthaelt, welche weder Basis- noch Kindklasse kennt
    Enumeration el = paralist.elements();
    while (el.hasMoreElements())
    {
      Type typ = (Type)el.nextElement();
      // Hashtable.contains searches values, not keys, so a parameter passes only if its type name
      // is stored as a value. The first missing one aborts with an exception naming this class,
      // and later ones are not examined.
      if ( !(parahash.contains(typ.get_Type())))
      {
	System.out.println("Fehler: unbekannter Parameter: " + typ.get_Type());

	SCExcept neu = new SCExcept ();
	neu.set_error("Fehler: unbekannter Parameter: " + typ.get_Type());
	neu.set_statement("Class");
	SCClassException except = new SCClassException ();
	Vector v = new Vector ();
	v.add(neu);
	except.addException(v);
	except.addClassname(get_classname());
	throw except;

      }
    }

    //falls Klasse eine Basisklasse besitzt (extends)
    if (superclassid != null)
    {
      //Klassenname der Basisklasse verifizieren
      Vector superclass = superclassid.get_Name();
      // Each element of the superclass name is compared with every class in classlist.
      Enumeration el1 = superclass.elements();
      while (el1.hasMoreElements())
      {
	String superclassname = (String)el1.nextElement();

	//Zeige alle Klassennamen
	Enumeration e2 = classlist.elements() ;
	while (e2.hasMoreElements())
	{

	  Class basis = (Class)e2.nextElement();
	  // This line prints for every pair regardless of ext. In the nested ifs below, the else binds
	  // to the inner if. An exception is thrown only when the names match, that class's list is
	  // not null, and its size differs from the superclass reference's list, for example 2
	  // declared against 1 given.
	  System.out.println("basisklasse: " + basis.get_classname() + " superclassname: " + superclassname);
	  //check auf Parameterlisten gleicher Laenge
// falls Parameterlisten definiert wurden
	  if (( basis.get_classname().equals(superclassname)) && (basis.paralist != null) )
	  if (basis.get_ParaList().size() == superclassid.get_ParaList().size())
	  {}
	  else
	  {
	    // Only this trace depends on ext; the exception is thrown either way.
	    if (ext) System.out.println("++++++++++++++++++++++++++parameterlisten von Basis und Child unterscheiden sich in der Länge!" + basis.get_ParaList().toString() + superclassid.get_ParaList().toString());

            SCExcept neu = new SCExcept ();
            neu.set_error("Parameterlisten von Basis und Child unterscheiden sich in der Länge!");
	    neu.set_classname(get_classname());
            neu.set_statement("Class");

            SCClassException except = new SCClassException ();
            Vector v = new Vector ();
            v.add(neu);
            except.addException(v);
	    except.addClassname(get_classname());
            throw except;
          }
        }
      }
      //Komplettiere die Parameterliste
      //und die Parameterhastabelle der Basisklasse auf.
      try
      {
	// The body merges the superclass's entries into this class's table and returns the result,
	// which replaces parahash.
	parahash = body.complete_parahashtable(classlist, superclassid, parahash, ext);
      }
      catch (SCClassBodyException ex)
      {
        SCClassException except = new SCClassException ();
	except.addException(ex.get_exlist());
	except.addClassname(get_classname());
	throw except;
      }
      paralist = complete_paralist(ext);
    }
    else
    {
      System.out.println("\tkeine Vererbung gefunden!");
    }


    if (ext)
    {
      print_rec("++ ParaCheck Globale Parameterliste: ", paralist);
      System.out.println();
      print_rec("++ ParaCheck Globale ParaHashtabelle: ", parahash);
      System.out.println();
    }
  }

  /**
   * Requires superclassid to be set. It takes the Vector returned by superclassid.get_ParaList as
   * the new list and appends this class's previous entries, so superclass parameters come first: a
   * superclass list {A} and an own list {B} give {A, B}. The result is also stored in paralist.
   */
  public Vector complete_paralist(boolean ext)
  {
    Vector child = paralist;
    paralist = superclassid.get_ParaList();

    Enumeration e = child.elements();
    while (e.hasMoreElements())
    {
      paralist.addElement(e.nextElement());
    }

    return paralist;
  }


  public void sc_check(Vector classlist, boolean ext)throws SCClassException
  {
    try
    {
      para_check(classlist, ext);
    }
    catch (SCClassException ex)
    {
      throw ex;
    }

    if (ext) System.out.println("                    ---Class---");

    if (ext) System.out.println("Semantikcheck ruft Initialisierung der Hashtable fuer Klasse " + get_classname() + " auf");
    String superclassname = null;

    // Only the last element of the superclass name survives this loop and is passed on as
    // superclassname.
    if (superclassid != null)
    {
      Vector superclass = superclassid.get_Name();
      Enumeration el = superclass.elements() ;
      while (el.hasMoreElements())
      {
	superclassname = (String)el.nextElement();
	if (ext) System.out.println("Semantik-Check hat Vererbung gefunden! " + get_classname() + " extends " + superclassname);
      }

      // These prints, like the field-type dump below, run regardless of ext.
      System.out.println("superclassid.namen: " + superclassid.name.toString());
      System.out.println("superclassid.typen:" + superclassid.typen.toString());
      print_rec("paralist: ", paralist);
      System.out.println();

      Enumeration e1 = body.get_FieldDeclVector().elements();
      while (e1.hasMoreElements())
      {
	FieldDecl fd = (FieldDecl)e1.nextElement();
	System.out.println("FD : " + fd.get_Type());
      }

      try
      {
        body.sc_init_hashtable(classlist, superclassname, get_classname(), ext);
      }
      catch (SCClassBodyException ex)
      {
        SCClassException except = new SCClassException ();
        except.addException(ex.get_exlist());
	except.addClassname(get_classname());
        throw except;
      }
    }
    else
    {
      try
      {
        // Without an extends clause the body builds its tables with a null superclass name.
        body.sc_init_hashtable(classlist, null, get_classname(), ext);
      }
      catch (SCClassBodyException ex)
      {
        SCClassException except = new SCClassException ();
        except.addException(ex.get_exlist());
	except.addClassname(get_classname());
        throw except;
      }
    }

    if (ext) System.out.println("Semantikcheck ruft Semantikcheck im ClassBody auf");


    try
    {
      body.sc_check(classlist, ext);
    }
    catch (SCClassBodyException ex)
    {
      SCClassException except = new SCClassException ();
      except.addException(ex.get_exlist());
      except.addClassname(get_classname());
      throw except;
    }
  }


  /**
   * Picks the superclass name the same way as sc_check. It hands the body the child hashtable,
   * this class's parameter list and table, and the body's kill field; nothing is caught or wrapped
   * here.
   */
  public void sc_check_for_extended_classes(Vector classlist, Hashtable childhash, boolean ext)
  {
    String superclassname = null;

    if (ext) System.out.println("Semantikcheck ruft Initialisierung der Child-Hashtable fuer Basis-Klasse auf");

    if (superclassid != null)
    {
      Vector superclass = superclassid.get_Name();
      Enumeration el = superclass.elements() ;
      while (el.hasMoreElements())
      {
	superclassname = (String)el.nextElement();
	if (ext) System.out.println("Semantik-Check hat Vererbung gefunden! xy" + get_classname() + " extends " + superclassname);
      }

      body.sc_init_hashtable_for_extended_classes(classlist, superclassname, childhash, paralist, parahash, body.kill, ext);
    }
    else
    body.sc_init_hashtable_for_extended_classes(classlist, null, childhash, paralist, parahash, body.kill, ext);
  }


  public void codegen(boolean system_out) throws JVMCodeException
  {
    ClassFile classfile = new ClassFile(system_out);
    String class_name = cdid.get_classname();
    String super_class_name;

    System.out.println("_________________________________________________" + class_name + ".class______________________________________________________");

    if (superclassid != null)
      super_class_name = superclassid.get_codegen_UsedId();
    else
      super_class_name = "java/lang/Object";

    classfile.add_class(class_name, super_class_name, cdid.get_access_flags());
    // With no body the class file still gets the default constructor added below.
    if (body != null) body.codegen(classfile);
    // Read after body.codegen, so it reflects what the body added; the fallback is <init> with
    // descriptor ()V.
    if (classfile.get_constructor_founded() == false)
      // erzeuge default-Konstruktor
      classfile.add_method("<init>", "()V", null, null, null, (short)0);

    classfile.codegen();
  }

  public String get_classname()
  {
    return cdid.get_classname();
  }


  public void set_Status(Status status)
  {
    this.status = status;
  }

  public void set_UsedId(UsedId uid)
  {
    superclassid = uid;
  }

  public void set_ClassBody(ClassBody body)
  {
    this.body = body;
  }

  public void set_class_block(Block block)
  {
    class_block = block;
  }

  public void set_ClassDeclId(ClassDeclId cdid)
  {
    this.cdid = cdid;
  }

  /**
   * Looks var up in the body's hashtable and returns null when it is absent; stored values must be
   * Strings for the cast.
   */
  public String is_member(String var)
  {
    Hashtable h = body.get_hash();
    return (String)h.get(var);
  }

  public String get_Superclass_Name()
  {
    // Null when the class has no extends clause.
    if (superclassid != null)
      return superclassid.get_Name_1Element();
    else
      return null;
  }

  public ClassBody get_ClassBody()
  {
    return body;
  }

  public Block get_class_block()
  {
    return class_block;
  }

  public boolean does_Class_extend()
  {
// Klasse extends nichts
    if (superclassid == null)
      return false;

    return true;
  }

  //Para Methoden

  public void set_ParaList(Vector para)
  {
    paralist = para;
  }

  public Vector get_ParaList()
  {
    return paralist;
  }

  public void set_ParaHash(Hashtable hash)
  {
    parahash = hash;
  }

  public Hashtable get_ParaHash()
  {
    return parahash;
  }


  //Testmethoden um Ausgaben von Tabellen besser lesen zu können

  static void print_rec(Hashtable ht)
  {
    System.out.print("[");
    // Walks values and keys side by side, relying on keys() and elements() enumerating the same
    // order; keys must be Strings.
    Enumeration e = ht.elements();
    Enumeration k = ht.keys();

    while (e.hasMoreElements())
    {
      String s = (String)k.nextElement();
      Object o = e.nextElement();
      System.out.print(" " + s);
      // Type values print their type name, nested tables recurse and Strings print as is; any
      // other value prints an error line. A comma follows only nested tables and Strings with more
      // entries after them.
      if (o instanceof Type)
	System.out.print(" = " + ((Type)o).get_Type());
      else if (o instanceof Hashtable)
      {
	System.out.print("= ");
        print_rec((Hashtable)o);
        if (e.hasMoreElements())
          System.out.print(", ");
      }
      else if (o instanceof String)
      {
	System.out.print(" = " + o);
        if (e.hasMoreElements())
          System.out.print(", ");
      }
      else
        System.out.println("FEHLER: print_rec: unbekannter Typ!!!!!!");
    }
    System.out.print("]");
  }


  /**
   * Every element must be a Type or the cast throws ClassCastException; names print
   * comma-separated inside braces.
   */
  static void print_rec( Vector v)
  {
    System.out.print("{");
    Enumeration e = v.elements();
    while ( e.hasMoreElements())
    {
      Type t = (Type)e.nextElement();
      System.out.print(" " + t.get_Type());
      if (e.hasMoreElements())
        System.out.print(",");
    }
    System.out.print("}");

  }

  /**
   * Same output as print_rec(Hashtable), preceded by st; the error line for an unknown value also
   * prints the value.
   */
  static void print_rec(String st, Hashtable ht)
  {
    System.out.print(st);
    System.out.print("[");
    Enumeration e = ht.elements();
    Enumeration k = ht.keys();

    while (e.hasMoreElements())
    {
      String s = (String)k.nextElement();
      Object o = e.nextElement();
      System.out.print(" " + s);
      if (o instanceof Type)
	System.out.print(" = " + ((Type)o).get_Type());
      else if (o instanceof Hashtable)
      {
	System.out.print("= ");
        print_rec((Hashtable)o);
        if (e.hasMoreElements())
          System.out.print(", ");
      }
      else if (o instanceof String)
      {
	System.out.print(" = " + o);
        if (e.hasMoreElements())
          System.out.print(", ");
      }
      else
	System.out.println("FEHLER: print_rec: unbekannter Typ!!!!!! " + o);
    }
    System.out.print("]");
  }

  /**
   * Same as print_rec(Vector), preceded by st, with a space after each comma.
   */
  static void print_rec(String st, Vector v)
  {
    System.out.print(st);

    System.out.print("{");
    Enumeration e = v.elements();
    while ( e.hasMoreElements())
    {
      Type t = (Type)e.nextElement();
      System.out.print(" " + t.get_Type());
      if (e.hasMoreElements())
        System.out.print(", ");
    }
    System.out.print("}");

  }

}
