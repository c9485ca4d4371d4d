import java.io.FileOutputStream;

/**
 * A field of the class being written: its name, descriptor and owning class for
 * ClassFile.add_field_ref, and its pool indices for the class file.
 */
class FieldInfo
{
  private String name;
  private String type;
  private String class_name;
  private short access_flags;
  private short name_index;
  private short descriptor_index;

  public void set_Name(String name)
  {
    this.name = name;
  }

  public void set_Type(String type)
  {
    this.type = type;
  }

  public void set_Class_Name(String class_name)
  {
    this.class_name = class_name;
  }

  public void set_access_flags(short access_flags)
  {
    this.access_flags = access_flags;
  }

  public void set_name_index(short name_index)
  {
    this.name_index = name_index;
  }

  public void set_descriptor_index(short descriptor_index)
  {
    this.descriptor_index = descriptor_index;
  }

  public String get_Name()
  {
    return name;
  }

  public String get_Type()
  {
    return type;
  }

  public String get_Class_Name()
  {
    return class_name;
  }

  /**
   * Writes flags, name and descriptor, and no attributes.
   */
  public void codegen(ClassFile classfile, FileOutputStream out)
  {
    classfile.writeShort(out, access_flags);
    classfile.writeShort(out, name_index);
    classfile.writeShort(out, descriptor_index);
    classfile.writeShort(out, (short)0);
    if (classfile.get_system_out()) System.out.println(" " + name + " " + type + " access_flags=" + access_flags);
  }
}
