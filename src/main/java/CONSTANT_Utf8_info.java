/*
 * Writes a UTF-8 constant-pool entry: the tag byte, the two-byte count of the array's bytes, then
 * the bytes themselves, which the dump prints as text.
 */
import java.io.FileOutputStream;

class CONSTANT_Utf8_info extends CPInfo
{
  private byte[] bytes;

  public void set_bytes(byte[] bytes)
  {
    this.bytes = bytes;
  }

  public void codegen(ClassFile classfile, FileOutputStream out)
  {
    classfile.writeByte(out, tag);
    classfile.writeShort(out, (short)bytes.length);
    classfile.writeByteArray(out, bytes);
    if (classfile.get_system_out()) System.out.println(" CONSTANT_Utf8 " + new String(bytes));
  }
}
