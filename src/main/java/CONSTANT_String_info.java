/*
 * Writes a string constant-pool entry: the tag byte, then the two-byte pool index of the entry
 * holding the text, echoed in the dump.
 */
import java.io.FileOutputStream;

class CONSTANT_String_info extends CPInfo
{
  private short string_index;

  public void set_string_index(short string_index)
  {
    this.string_index = string_index;
  }

  public void codegen(ClassFile classfile, FileOutputStream out)
  {
    classfile.writeByte(out, tag);
    classfile.writeShort(out, string_index);
    if (classfile.get_system_out()) System.out.println(" CONSTANT_String #" + string_index);
  }
}
