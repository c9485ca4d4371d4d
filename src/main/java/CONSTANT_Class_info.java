/*
 * Writes a class constant-pool entry: its tag byte and the two-byte pool index of the class's
 * name, echoed when the dump is on.
 */
import java.io.FileOutputStream;

class CONSTANT_Class_info extends CPInfo
{
  private short name_index;

  public void set_name_index(short name_index)
  {
    this.name_index = name_index;
  }

  public void codegen(ClassFile classfile, FileOutputStream out)
  {
    classfile.writeByte(out, tag);
    classfile.writeShort(out, name_index);
    if (classfile.get_system_out()) System.out.println(" CONSTANT_Class #" + name_index);
  }
}
