/*
 * A char literal whose type is fixed to char; its semantic check only prints a trace line, and its
 * code generation pushes the value with bipush.
 */
import java.util.Hashtable;
import java.util.Vector;

class CharLiteral extends Literal
{
  char Char;

  CharLiteral()
  {
    super();
    type = new Type("char");
  }


  public void sc_check(Vector classname,
                       Hashtable ch,
                       Hashtable bh,
                       boolean ext,
                       Hashtable parach,
                       Hashtable parabh)
  {
    if (ext) System.out.println("                    ---CharLiteral---");

  }

  public void set_Char(char c)
  {
    Char = c;
  }

  public String get_Name()  
  {
    return null;
  }

  public void codegen(ClassFile classfile, CodeAttribute code) throws JVMCodeException  
  {
    code.add_code(JVMCode.bipush);
    // The cast keeps the low eight bits of Char to fit the one-byte operand of bipush.
    code.add_code_byte((byte)Char);
  }
}
