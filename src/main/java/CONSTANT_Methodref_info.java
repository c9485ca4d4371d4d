/*
 * Writes a method or field reference entry: the tag byte, then the pool index of the class and of
 * the name-and-type entry, two bytes each.
 */
import java.io.FileOutputStream;

/**
 * A method reference, or with the Fieldref tag a field reference (CONSTANT_Fieldref_info).
 */
class CONSTANT_Methodref_info extends CPInfo
{
  private short class_index;
  private short name_and_type_index;

  public void set_class_index(short class_index)
  {
    this.class_index = class_index;
  }

  public void set_name_and_type_index(short name_and_type_index)
  {
    this.name_and_type_index = name_and_type_index;
  }

  public void codegen(ClassFile classfile, FileOutputStream out)
  {
    classfile.writeByte(out, tag);
    classfile.writeShort(out, class_index);
    classfile.writeShort(out, name_and_type_index);
    // The dump label follows the tag, so an entry tagged CONSTANT_Fieldref prints as Fieldref even
    // though it shares this writer.
    if (classfile.get_system_out()) System.out.println((tag == JVMCode.CONSTANT_Fieldref ? " CONSTANT_Fieldref #" : " CONSTANT_Methodref #") + class_index + " #" + name_and_type_index);
  }
}
