/*
 * Writes a name-and-type constant-pool entry: the tag byte, then the two-byte pool indices of the
 * member's name and of its descriptor, in that order, echoed in the dump.
 */
import java.io.FileOutputStream;

class CONSTANT_NameAndType_info extends CPInfo
{
  private short name_index;
  private short descriptor_index;

  public void set_name_index(short name_index)
  {
    this.name_index = name_index;
  }

  public void set_descriptor_index(short descriptor_index)
  {
    this.descriptor_index = descriptor_index;
  }

  public void codegen(ClassFile classfile, FileOutputStream out)
  {
    classfile.writeByte(out, tag);
    classfile.writeShort(out, name_index);
    classfile.writeShort(out, descriptor_index);
    if (classfile.get_system_out()) System.out.println(" CONSTANT_NameAndType #" + name_index + " #" + descriptor_index);
  }
}
