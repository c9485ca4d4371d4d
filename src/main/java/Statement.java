import java.util.Hashtable;
import java.util.Vector;

/**
 * A statement of a method body. sc_check takes the declared classes, the class table ch, the
 * block table bh, and the tables of parameterised members of the class (parach) and of the
 * block's variables (parabh).
 */
abstract class Statement
{
  public abstract void sc_check(Vector classname, Hashtable ch, Hashtable bh, boolean ext, Hashtable parach, Hashtable parabh) throws SCStatementException;

  public abstract void codegen(ClassFile classfile, CodeAttribute code) throws JVMCodeException;

  //Testmethoden: dieselbe Ausgabe wie Class.print_rec

  static void print_rec(Hashtable ht)
  {
    Class.print_rec(ht);
  }

  static void print_rec(Vector v)
  {
    Class.print_rec(v);
  }

  static void print_rec(String st, Vector v)
  {
    Class.print_rec(st, v);
  }
}
