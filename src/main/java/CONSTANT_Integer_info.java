/*
 * Writes an integer constant-pool entry: its tag byte, then the value as four bytes, echoed in the
 * dump.
 */
import java.io.FileOutputStream;

class CONSTANT_Integer_info extends CPInfo
{
  private int bytes;

  public void set_bytes(int bytes)
  {
    this.bytes = bytes;
  }

  public void codegen(ClassFile classfile, FileOutputStream out)
  {
    classfile.writeByte(out, tag);
    classfile.writeInt(out, bytes);
    if (classfile.get_system_out()) System.out.println(" CONSTANT_Integer " + bytes);
  }
}
