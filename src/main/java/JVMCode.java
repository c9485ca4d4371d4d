/**
 * Constant-pool tags, the opcodes that code generation emits, and the choice of opcode and
 * descriptor by type name.
 */
class JVMCode
{
  public static final byte CONSTANT_Utf8        = 1;
  public static final byte CONSTANT_Integer     = 3;
  public static final byte CONSTANT_Class       = 7;
  public static final byte CONSTANT_String      = 8;
  public static final byte CONSTANT_Fieldref    = 9;
  public static final byte CONSTANT_Methodref   = 10;
  public static final byte CONSTANT_NameAndType = 12;

  public static final byte bipush        = (byte)0x10;
  public static final byte iload         = (byte)0x15; // lload, fload, dload, aload follow
  public static final byte iload_0       = (byte)0x1a; // four a type: iload_0-3, lload_0-3, ...
  public static final byte aload_0       = (byte)0x2a;
  public static final byte istore        = (byte)0x36; // lstore, fstore, dstore, astore follow
  public static final byte istore_0      = (byte)0x3b; // four a type, as the loads
  public static final byte i2l           = (byte)0x85; // to long, float, double, then l2i, ...
  public static final byte return_       = (byte)0xb1;
  public static final byte getfield      = (byte)0xb4;
  public static final byte putfield      = (byte)0xb5;
  public static final byte invokespecial = (byte)0xb7;

  /**
   * 0 for the types the JVM holds as int, 1 long, 2 float, 3 double, 4 a reference.
   */
  public static int get_nType(String type)
  {
    if (type.equals("int") || type.equals("char") || type.equals("short")
        || type.equals("byte") || type.equals("boolean")) return 0;
    if (type.equals("long")) return 1;
    if (type.equals("float")) return 2;
    if (type.equals("double")) return 3;
    return 4;
  }

  /**
   * The field descriptor of a type: I, C, J, ..., V, else L name ; with "." as "/".
   */
  public static String get_codegen_Type(String type)
  {
    if (type.equals("int")) return "I";
    if (type.equals("char")) return "C";
    if (type.equals("short")) return "S";
    if (type.equals("byte")) return "B";
    if (type.equals("boolean")) return "Z";
    if (type.equals("long")) return "J";
    if (type.equals("float")) return "F";
    if (type.equals("double")) return "D";
    if (type.equals("void")) return "V";
    return "L" + type.replace('.', '/') + ";";
  }

  public static byte nload(String type)
  {
    return (byte)(iload + get_nType(type));
  }

  public static byte nload_n(String type, int n) throws JVMCodeException
  {
    if (n > 3) throw new JVMCodeException("JVMCodeException: JVMCode: nload_n(" + type + ", " + n + ")");
    return (byte)(iload_0 + 4 * get_nType(type) + n);
  }

  public static byte nstore(String type)
  {
    return (byte)(istore + get_nType(type));
  }

  public static byte nstore_n(String type, int n) throws JVMCodeException
  {
    if (n > 3) throw new JVMCodeException("JVMCodeException: JVMCode: nstore_n(" + type + ", " + n + ")");
    return (byte)(istore_0 + 4 * get_nType(type) + n);
  }

  /**
   * The conversion between two different categories of int, long, float and double: each source
   * has its three targets in that order, from i2l to d2f.
   */
  public static byte n2n(String from, String to)
  {
    int f = get_nType(from);
    int t = get_nType(to);
    return (byte)(i2l + 3 * f + (t < f ? t : t - 1));
  }
}
