import java.util.Enumeration;
import java.util.Vector;

/**
 * An example front end. It builds the tree of one small program through the setters, checks
 * every class, base classes first, and, when no check fails, writes the class files into the
 * working directory:
 *
 *   class Zeichen { char c = 'A'; int n = 'B'; }
 *   class Box<T> { T wert; }
 *   class Kiste extends Box<Zeichen> {
 *     Kiste(char p) { }
 *     void m(char p, Box q) {
 *       char a = 'x'; char d = p; char e = (char) d; Zeichen f = wert;
 *       Box<Zeichen> b = q; Zeichen g = b.wert;
 *     }
 *   }
 */
public class Example
{
  public static void main(String[] args) throws JVMCodeException
  {
    Vector classes = program();
    boolean failed = false;
    for (int i = 0; i < classes.size(); i++)
    {
      try
      {
        ((Class)classes.elementAt(i)).sc_check(classes, true);
      }
      catch (SCClassException ex)
      {
        failed = true;
        Enumeration e = ex.get_exlist().elements();
        while (e.hasMoreElements())
        {
          SCExcept s = (SCExcept)e.nextElement();
          System.out.println("Fehler in Klasse " + ex.get_classlist() + ", Methode " + s.get_function()
                             + ", Anweisung " + s.get_statement() + ": " + s.get_error());
        }
      }
    }
    if (failed) return;
    for (int i = 0; i < classes.size(); i++)
      ((Class)classes.elementAt(i)).codegen(false);
  }

  /**
   * The program above, its classes base classes first.
   */
  static Vector program()
  {
    Class zeichen = newClass("Zeichen", null, null);
    zeichen.get_ClassBody().set_FieldDecl(field("char", declId("c", charLiteral('A'))));
    zeichen.get_ClassBody().set_FieldDecl(field("int", declId("n", charLiteral('B'))));

    Class box = newClass("Box", types("T"), null);
    box.get_ClassBody().set_FieldDecl(field("T", declId("wert", null)));

    UsedId extend = new UsedId();
    extend.set_Name("Box");
    extend.set_ParaList(types("Zeichen"));
    Class kiste = newClass("Kiste", null, extend);
    kiste.get_ClassBody().set_FieldDecl(method(null, "Kiste", parameters("char", "p"), null));

    Block body = new Block();
    body.set_Statement(local("char", declId("a", charLiteral('x'))));
    body.set_Statement(local("char", declId("d", var("p"))));
    body.set_Statement(local("char", declId("e", cast("char", var("d")))));
    body.set_Statement(local("Zeichen", declId("f", var("wert"))));
    DeclId b = declId("b", var("q"));
    b.set_Paratyp(types("Zeichen"));
    body.set_Statement(local("Box", b));
    body.set_Statement(local("Zeichen", declId("g", var("b", "wert"))));
    ParameterList pl = parameters("char", "p");
    pl.set_AddParameter(new Type("Box"), declId("q", null));
    kiste.get_ClassBody().set_FieldDecl(method("void", "m", pl, body));

    Vector classes = new Vector();
    classes.addElement(zeichen);
    classes.addElement(box);
    classes.addElement(kiste);
    return classes;
  }

  // Tree-building steps of a front end, one a node.

  static Class newClass(String name, Vector paralist, UsedId extend)
  {
    ClassDeclId cdid = new ClassDeclId();
    cdid.set_classname(name);
    cdid.set_access_flags((short)0x21);   // ACC_PUBLIC, ACC_SUPER
    Class c = new Class();
    c.set_ClassDeclId(cdid);
    c.set_ClassBody(new ClassBody());
    if (paralist != null) c.set_ParaList(paralist);
    c.set_UsedId(extend);
    return c;
  }

  static Vector types(String... names)
  {
    Vector v = new Vector();
    for (int i = 0; i < names.length; i++)
      v.addElement(new Type(names[i]));
    return v;
  }

  static DeclId declId(String name, ExprStmt wert)
  {
    DeclId d = new DeclId();
    d.set_Name(name);
    d.set_Wert(wert);
    return d;
  }

  static InstVarDecl field(String type, DeclId d)
  {
    InstVarDecl f = new InstVarDecl();
    f.set_Type(new Type(type));
    f.set_DeclId(d);
    return f;
  }

  static ParameterList parameters(String type, String name)
  {
    ParameterList pl = new ParameterList();
    pl.set_AddParameter(new Type(type), declId(name, null));
    return pl;
  }

  // A null type makes a constructor.
  static Method method(String type, String name, ParameterList pl, Block body)
  {
    Method m = new Method();
    if (type != null) m.set_Type(new Type(type));
    m.set_DeclId(declId(name, null));
    m.set_ParameterList(pl);
    m.set_Block(body);
    return m;
  }

  static LocalVarDecl local(String type, DeclId d)
  {
    LocalVarDecl l = new LocalVarDecl();
    l.set_Type(new Type(type));
    l.set_DeclId(d);
    return l;
  }

  static CharLiteral charLiteral(char c)
  {
    CharLiteral l = new CharLiteral();
    l.set_Char(c);
    return l;
  }

  static LocalOrFieldVar var(String... parts)
  {
    UsedId u = new UsedId();
    for (int i = 0; i < parts.length; i++)
      u.set_Name(parts[i]);
    LocalOrFieldVar v = new LocalOrFieldVar();
    v.set_UsedId(u);
    return v;
  }

  static CastExpr cast(String type, Expr expr)
  {
    CastExpr c = new CastExpr();
    c.set_Type(new Type(type));
    c.set_Expr(expr);
    return c;
  }
}
