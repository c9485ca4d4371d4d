import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

/**
 * Class files written by Class.codegen and by ClassFile, read back and run in the JVM, which
 * verifies each class it links. The programs are built with Example's steps of a front end; the
 * build runs the tests in target/test-work.
 */
public class CodegenTest extends Example
{
  // Loads, links (so verifies) and initializes a written class, with nothing of the test's
  // class path behind it.
  static java.lang.Class<?> load(String name) throws Exception
  {
    URLClassLoader loader = new URLClassLoader(new URL[] { new File(".").toURI().toURL() }, null);
    return java.lang.Class.forName(name, true, loader);
  }

  static Object construct(java.lang.Class<?> c, Object... arguments) throws Exception
  {
    Constructor<?> k = c.getDeclaredConstructors()[0];
    k.setAccessible(true);
    return k.newInstance(arguments);
  }

  static Object get(Object o, String field) throws Exception
  {
    Field f = o.getClass().getDeclaredField(field);
    f.setAccessible(true);
    return f.get(o);
  }

  static void generate(Vector classes, boolean check) throws Exception
  {
    for (int i = 0; i < classes.size(); i++)
    {
      if (check) ((Class)classes.elementAt(i)).sc_check(classes, false);
      ((Class)classes.elementAt(i)).codegen(false);
    }
  }

  static boolean holds(byte[] bytes, int... part)
  {
    for (int i = 0; i + part.length <= bytes.length; i++)
    {
      int j = 0;
      while (j < part.length && bytes[i + j] == (byte)part[j]) j++;
      if (j == part.length) return true;
    }
    return false;
  }

  // class Lauf { char c = 'A'; int n = 'B'; Lauf(char p) { } void m(char p) { body } }
  static Vector lauf(Statement... body)
  {
    Class lauf = newClass("Lauf", null, null);
    lauf.get_ClassBody().set_FieldDecl(field("char", declId("c", charLiteral('A'))));
    lauf.get_ClassBody().set_FieldDecl(field("int", declId("n", charLiteral('B'))));
    lauf.get_ClassBody().set_FieldDecl(method(null, "Lauf", parameters("char", "p"), null));
    Block b = new Block();
    for (int i = 0; i < body.length; i++)
      b.set_Statement(body[i]);
    lauf.get_ClassBody().set_FieldDecl(method("void", "m", parameters("char", "p"), b));
    Vector classes = new Vector();
    classes.addElement(lauf);
    return classes;
  }

  static void run(Object o, Object argument) throws Exception
  {
    Method m = o.getClass().getDeclaredMethod("m", char.class);
    m.setAccessible(true);
    m.invoke(o, argument);
  }

  @Test
  public void generatedClassesConstructAndRun() throws Exception
  {
    // this, p, d, e, f, g, h: f to h lie past slot 3, so they are stored and loaded in the long
    // form.
    generate(lauf(local("char", declId("d", var("p"))),
                  local("char", declId("e", cast("char", var("d")))),
                  local("char", declId("f", var("c"))),
                  local("int", declId("g", var("n"))),
                  local("char", declId("h", var("f")))), true);
    Object o = construct(load("Lauf"), 'Q');
    assertEquals('A', get(o, "c"));
    assertEquals(66, get(o, "n"));
    run(o, 'z');
    assertTrue(holds(Files.readAllBytes(Paths.get("Lauf.class")), JVMCode.iload, 4, JVMCode.istore, 6));
  }

  @Test
  public void dottedNamesVerify() throws Exception
  {
    // Linking a class verifies its methods: Kiste's m reads b.wert through the local b, and K's
    // m reads b.c, a field of Zeichen, which K is not, beside a local c.
    generate(program(), true);
    Object kiste = construct(load("Kiste"), 'Q');
    assertEquals("Box", kiste.getClass().getSuperclass().getName());
    generate(CheckTest.withMethod(local("Zeichen", declId("b", var("z"))),
                                  local("Zeichen", declId("c", var("z"))),
                                  local("char", declId("x", var("b", "c")))), true);
    construct(load("K"));
  }

  @Test
  public void castToLongConvertsTheOperand() throws Exception
  {
    // The check reports this cast (CheckTest), so the class is generated unchecked.
    generate(lauf(local("long", declId("l", cast("long", charLiteral('x'))))), false);
    run(construct(load("Lauf"), 'Q'), 'z');
    assertTrue(holds(Files.readAllBytes(Paths.get("Lauf.class")), JVMCode.bipush, 'x', JVMCode.i2l));
  }

  @Test
  public void classFileWrittenDirectly() throws Exception
  {
    ClassFile cf = new ClassFile(false);
    cf.add_class("Direkt", "java/lang/Object", (short)0x21);
    int hallo = cf.add_CONSTANT_String_info("hallo");
    int seven = cf.add_CONSTANT_Integer_info(7);
    assertEquals(hallo, cf.add_CONSTANT_String_info("hallo"));
    assertEquals(seven, cf.add_CONSTANT_Integer_info(7));
    int entries = cf.get_constant_pool().size();
    assertEquals(seven, entries);   // the repeats added nothing: 7 is still the last entry
    cf.set_system_out(true);

    PrintStream out = System.out;
    ByteArrayOutputStream dump = new ByteArrayOutputStream();
    System.setOut(new PrintStream(dump, true));
    try
    {
      cf.codegen();
    }
    finally
    {
      System.setOut(out);
    }

    byte[] bytes = Files.readAllBytes(Paths.get("Direkt.class"));
    assertArrayEquals(new byte[] { (byte)0xca, (byte)0xfe, (byte)0xba, (byte)0xbe, 0, 3, 0, 45 },
                      Arrays.copyOf(bytes, 8));
    assertEquals(entries + 1, ((bytes[8] & 0xff) << 8) | (bytes[9] & 0xff));
    assertTrue(holds(bytes, JVMCode.CONSTANT_Integer, 0, 0, 0, 7));
    assertTrue(holds(bytes, JVMCode.CONSTANT_Utf8, 0, 5, 'h', 'a', 'l', 'l', 'o'));
    int lines = 0;
    for (String line : dump.toString().split("\n"))
      if (line.matches(" +\\d+ CONSTANT_\\w+ .*")) lines++;
    assertEquals(entries, lines);
    load("Direkt");
  }
}
