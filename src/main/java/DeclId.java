import java.util.Vector;

/**
 * One declared name, with the type arguments given at its declaration (Types, or null when none)
 * and its initializer (or null).
 */
class DeclId
{
  private String name;
  Vector paratyp = null;
  private ExprStmt wert = null;

  public void set_Name(String name)
  {
    this.name = name;
  }

  public String get_Name()
  {
    return name;
  }

  public void set_Paratyp(Vector paratyp)
  {
    this.paratyp = paratyp;
  }

  public Vector get_Paratyp()
  {
    return paratyp;
  }

  public void set_Wert(ExprStmt wert)
  {
    this.wert = wert;
  }

  public ExprStmt get_Wert()
  {
    return wert;
  }

  /**
   * Registers the local variable in code and, if it has an initializer, generates it and stores
   * it into the variable: the short store for slots 0-3, else the store opcode and an index byte,
   * as LocalOrFieldVar.codegen loads it.
   */
  public void codegen_LocalVarDecl(ClassFile classfile, CodeAttribute code, Type type) throws JVMCodeException
  {
    code.add_local_Var(name, type);
    if (wert == null) return;

    wert.codegen(classfile, code);
    int index = code.get_indexOf_Var(name);
    try {
      code.add_code(JVMCode.nstore_n(type.get_Type(), index));
    } catch (JVMCodeException e) {
      code.add_code(JVMCode.nstore(type.get_Type()));
      code.add_code_byte((byte)index);
    }
  }
}
