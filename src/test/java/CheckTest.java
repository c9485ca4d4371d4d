/*
 * Runs Class.sc_check over small programs assembled with Example's builder steps and asserts
 * either that checking passes or which class, member, statement kind and message the failing check
 * reports. check visits the classes in list order and stops at the first exception, so a fault in
 * an earlier class is the one reported. failure wraps check for the tests that expect an error,
 * and assertError then expects exactly one recorded error. withMethod supplies a fixed three-class
 * program whose method body each test varies.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;
import org.junit.Test;

/**
 * Class.sc_check on programs built through the setters, with Example's steps of a front end.
 */
public class CheckTest extends Example
{
  // Checks each class in order and returns what the one that fails throws.
  static SCClassException failure(Vector classes)
  {
    try
    {
      check(classes);
    }
    catch (SCClassException ex)
    {
      return ex;
    }
    // fail throws, so the return below only satisfies the compiler.
    fail("sc_check found no error");
    return null;
  }

  static void check(Vector classes) throws SCClassException
  {
    // Each class gets the full list as its declared classes and false for ext.
    for (int i = 0; i < classes.size(); i++)
      ((Class)classes.elementAt(i)).sc_check(classes, false);
  }

  static void assertError(SCClassException ex, String classname, String function, String statement, String error)
  {
    // The failing class comes first in the exception's class list, and a check that recorded a
    // second error entry would fail the size assertion.
    assertEquals(classname, ex.get_classlist().elementAt(0));
    assertEquals(1, ex.get_exlist().size());
    SCExcept e = (SCExcept)ex.get_exlist().elementAt(0);
    assertEquals(function, e.get_function());
    assertEquals(statement, e.get_statement());
    // The message is matched as a substring, with the whole message shown on failure, so a test
    // names only a distinctive part of the text.
    assertTrue(e.get_error(), e.get_error().contains(error));
  }

  // class Zeichen { char c; }, Box<T> { T wert; }, and class K whose method m has the body.
  static Vector withMethod(Statement... body)
  {
    Vector classes = new Vector();
    Class zeichen = newClass("Zeichen", null, null);
    zeichen.get_ClassBody().set_FieldDecl(field("char", declId("c", null)));
    classes.addElement(zeichen);
    // Box declares the single type parameter T, and its field wert is typed by it.
    Class box = newClass("Box", types("T"), null);
    box.get_ClassBody().set_FieldDecl(field("T", declId("wert", null)));
    classes.addElement(box);
    Block b = new Block();
    for (int i = 0; i < body.length; i++)
      b.set_Statement(body[i]);
    Class k = newClass("K", null, null);
    k.get_ClassBody().set_FieldDecl(field("Zeichen", declId("z", null)));
    // m takes a char parameter p, so a body can read p, the field z of type Zeichen, or its own
    // locals.
    k.get_ClassBody().set_FieldDecl(method("void", "m", parameters("char", "p"), b));
    classes.addElement(k);
    return classes;
  }

  /**
   * Declares a local of type Box carrying the given type arguments, e.g. box("b", "Zeichen")
   * stands for Box<Zeichen> b.
   */
  static LocalVarDecl box(String name, String... arguments)
  {
    DeclId d = declId(name, null);
    d.set_Paratyp(types(arguments));
    return local("Box", d);
  }

  @Test
  public void checksTheExampleProgram() throws SCClassException
  {
    Vector classes = program();
    check(classes);
    // Kiste's locals f = wert and g = b.wert are declared Zeichen, so passing means both resolved
    // to the argument of Box<Zeichen>.
    assertEquals("Zeichen", ((Class)classes.elementAt(2)).is_member("wert"));
  }

  @Test
  public void reportsUnknownVariables()
  {
    // y is no local, parameter or field; in the second call z is found but d is not, so the error
    // names d.
    assertError(failure(withMethod(local("char", declId("x", var("y"))))),
                "K", "m", "LocalOrFieldVar", "Variable y nicht gefunden");
    assertError(failure(withMethod(local("char", declId("x", var("z", "d"))))),
                "K", "m", "LocalOrFieldVar", "Variable d nicht gefunden");
  }

  @Test
  public void reportsFieldDeclaredTwiceWithAnotherType()
  {
    Vector classes = withMethod();
    ((Class)classes.elementAt(0)).get_ClassBody().set_FieldDecl(field("int", declId("c", null)));
    // The error arises in the class body rather than a method, so no function is reported.
    assertError(failure(classes), "Zeichen", null, "ClassBody", "mit dem Namen c");
  }

  @Test
  public void reportsClassParametersThatDoNotFit()
  {
    Vector classes = withMethod();
    ((Class)classes.elementAt(1)).get_ParaList().addElement(new Type("U"));
    assertError(failure(classes), "Box", null, "Class", "unbekannter Parameter: U");

    classes = withMethod();
    UsedId extend = new UsedId();
    extend.set_Name("Box");
    // Box declares one parameter, but this extends clause gives it two arguments.
    extend.set_ParaList(types("Zeichen", "Zeichen"));
    classes.addElement(newClass("Sub", null, extend));
    assertError(failure(classes), "Sub", null, "Class", "unterscheiden sich in der L");
  }

  @Test
  public void checksInitializerTypes()
  {
    // Initialising int i from a char literal passes; only the second local, char x = i, is
    // reported.
    assertError(failure(withMethod(local("int", declId("i", charLiteral('B'))),
                                   local("char", declId("x", var("i"))))),
                "K", "m", "LocalVarDecl", "vom Typ char soll ein Objekt vom Typ int");
    assertError(failure(withMethod(local("int", declId("i", var("z"))))),
                "K", "m", "LocalVarDecl", "vom Typ int soll ein Objekt vom Typ Zeichen");
  }

  @Test
  public void reportsACastToAnotherType() throws SCClassException
  {
    // A front end reads the type name out of the source, so it is another String object.
    check(withMethod(local("char", declId("e", cast(new String("char"), var("p"))))));
    // The cast to long is reported under the statement kind ArrayAccess.
    assertError(failure(withMethod(local("long", declId("l", cast("long", var("p")))))),
                "K", "m", "ArrayAccess", "Typfehler");
  }

  @Test
  public void checksTypeArgumentsOfLocals() throws SCClassException
  {
    // Box's one parameter types two members. Paar<U> { U erst; Box box; } holds a raw Box, whose
    // wert keeps its declared type T.
    Vector classes = withMethod(box("b", "Zeichen"), local("Zeichen", declId("y", var("b", "zweit"))));
    ((Class)classes.elementAt(1)).get_ClassBody().set_FieldDecl(field("T", declId("zweit", null)));
    // zweit is also declared T, so b.zweit is typed Zeichen through Box<Zeichen> and the check
    // passes.
    check(classes);
    DeclId p = declId("p", null);
    p.set_Paratyp(types("Zeichen"));
    classes = withMethod(local("Paar", p), local("Zeichen", declId("y", var("p", "box", "wert"))));
    Class paar = newClass("Paar", types("U"), null);
    paar.get_ClassBody().set_FieldDecl(field("U", declId("erst", null)));
    paar.get_ClassBody().set_FieldDecl(field("Box", declId("box", null)));
    // Inserting at index 2 keeps Paar ahead of K in checking order.
    classes.insertElementAt(paar, 2);
    // The field box is a raw Box, so p.box.wert keeps type T and cannot initialise a Zeichen.
    assertError(failure(classes), "K", "m", "LocalVarDecl", "vom Typ Zeichen soll ein Objekt vom Typ T");

    DeclId z = declId("y", null);
    z.set_Paratyp(types("Zeichen"));
    // Zeichen declares no type parameters, so any argument is rejected.
    assertError(failure(withMethod(local("Zeichen", z))), "K", "m", "Zeichen", "nicht parametrisierbar");
    // Two arguments for Box's one parameter.
    assertError(failure(withMethod(box("b", "Zeichen", "Zeichen"))), "K", "m", "Box", "falsch parametrisiert");
    // The argument Box itself carries no type argument.
    assertError(failure(withMethod(box("b", "Box"))), "K", "m", "Box", "garnicht parametrisiert");
    // Nix is not among the declared classes.
    assertError(failure(withMethod(box("b", "Nix"))), "K", "m", "Nix", "unbekannte Klasse Nix");
  }
}
