import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * The Code attribute of one method: its bytecode and its local variables. Slot 0 holds this
 * unless the method is static; long and double take two slots.
 */
class CodeAttribute extends Attribute
{
  private ByteArrayOutputStream code = new ByteArrayOutputStream();
  private Vector var_names = new Vector();
  private Vector var_types = new Vector();
  private Vector var_slots = new Vector();
  private int max_locals = 0;   // the next free slot

  public CodeAttribute(String class_name, short acc_flag)
  {
    if ((acc_flag & 0x0008) == 0)   // ACC_STATIC
      add_local_Var("this", new Type(class_name));
  }

  public void add_code(byte b)
  {
    code.write(b);
  }

  public void add_code_byte(byte b)
  {
    code.write(b);
  }

  public void add_code_short(int s)
  {
    code.write(s >> 8);
    code.write(s);
  }

  public void add_local_Var(String name, Type type)
  {
    var_names.addElement(name);
    var_types.addElement(type);
    var_slots.addElement(Integer.valueOf(max_locals));
    max_locals += size(JVMCode.get_nType(type.get_Type()));
  }

  /**
   * The slot of the variable declared last under this name, or -1.
   */
  public int get_indexOf_Var(String name)
  {
    int i = var_names.lastIndexOf(name);
    if (i == -1) return -1;
    return ((Integer)var_slots.elementAt(i)).intValue();
  }

  public Type get_TypeOf_Var(String name)
  {
    int i = var_names.lastIndexOf(name);
    if (i == -1) return null;
    return (Type)var_types.elementAt(i);
  }

  /**
   * Writes name index, length, max_stack, max_locals, the code, an empty exception table and no
   * attributes.
   */
  public void codegen(ClassFile classfile, FileOutputStream out)
  {
    byte[] bytes = code.toByteArray();
    classfile.writeShort(out, attribute_name_index);
    classfile.writeInt(out, 12 + bytes.length);
    classfile.writeShort(out, (short)max_stack(classfile, bytes));
    classfile.writeShort(out, (short)max_locals);
    classfile.writeInt(out, bytes.length);
    classfile.writeByteArray(out, bytes);
    classfile.writeShort(out, (short)0);
    classfile.writeShort(out, (short)0);
  }

  // Stack slots of a value of category nType (JVMCode.get_nType): long and double take two.
  private static int size(int nType)
  {
    return (nType == 1 || nType == 3) ? 2 : 1;
  }

  // Stack slots of the field descriptors in d, one after another: J and D take two, V none.
  private static int slots(String d)
  {
    int n = 0;
    for (int i = 0; i < d.length(); i++)
    {
      char c = d.charAt(i);
      n += (c == 'J' || c == 'D') ? 2 : (c == 'V' ? 0 : 1);
      if (c == 'L') i = d.indexOf(';', i);
    }
    return n;
  }

  /**
   * Follows the code, which has no jumps, and returns the deepest the operand stack gets. A field
   * or method reference is read from the pool key of its index, which ends with the descriptor.
   */
  private static int max_stack(ClassFile classfile, byte[] bytes)
  {
    int depth = 0, max = 0;
    for (int pc = 0; pc < bytes.length; pc++)
    {
      byte op = bytes[pc];
      int load = op - JVMCode.iload, load_n = op - JVMCode.iload_0;
      int store = op - JVMCode.istore, store_n = op - JVMCode.istore_0, conv = op - JVMCode.i2l;
      if (op == JVMCode.bipush) { depth++; pc++; }
      else if (load >= 0 && load < 5) { depth += size(load); pc++; }
      else if (load_n >= 0 && load_n < 20) depth += size(load_n / 4);
      else if (store >= 0 && store < 5) { depth -= size(store); pc++; }
      else if (store_n >= 0 && store_n < 20) depth -= size(store_n / 4);
      else if (conv >= 0 && conv < 12)
      {
        int from = conv / 3, to = conv % 3;
        depth += size(to < from ? to : to + 1) - size(from);
      }
      else if (op == JVMCode.getfield || op == JVMCode.putfield || op == JVMCode.invokespecial)
      {
        int index = ((bytes[pc + 1] & 0xff) << 8) | (bytes[pc + 2] & 0xff);
        String key = ((Key)classfile.get_key_vector().elementAt(index - 1)).get_name();
        pc += 2;
        if (op == JVMCode.invokespecial)
          depth += -1 - slots(key.substring(key.indexOf('(') + 1, key.indexOf(')')))
                   + slots(key.substring(key.indexOf(')') + 1));
        else
        {
          char last = key.charAt(key.length() - 1);
          int field = (last == 'J' || last == 'D') ? 2 : 1;
          depth += (op == JVMCode.getfield) ? field - 1 : -1 - field;
        }
      }
      if (depth > max) max = depth;
    }
    return max;
  }
}
