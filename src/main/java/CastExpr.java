/*
 * Checks and compiles a cast. sc_check checks the operand first and keeps any exception it threw.
 * It then adds a type error when the operand's type name differs from the target's, and throws one
 * combined exception. codegen emits the operand's code, then a conversion instruction from
 * JVMCode.n2n, and gives the operand the target type. set_Expr and set_Type must both be called
 * before either method.
 */
import java.util.Hashtable;
import java.util.Vector;

class CastExpr extends UnaryExpr
{
  private Expr expr;

  public void sc_check(Vector classname,
                       Hashtable ch,
                       Hashtable bh,
                       boolean ext,
                       Hashtable parach,
                       Hashtable parabh)throws SCStatementException
  {
    if (ext) System.out.println("                    ---CastExpr---"); 
    // Holds the operand's exception so the type comparison below still runs and its error joins
    // the same exception.
    SCStatementException except = null;
    if (ext) System.out.println("CastExpr.sc_check() berechnet Typ von expr und ceckt kompatibilitaet");
    try
    {
      expr.sc_check(classname, ch, bh, ext, parach, parabh);
    }
    catch (SCStatementException ex)
    {
      except = ex;
    }
    if (!type.get_Type().equals(expr.get_Type()))
    {
      if (ext) System.out.println("Typinkompatibilitaet - moeglicher Datenverlust --> CastExpr.sc_check() ");
      SCExcept neu = new SCExcept ();
      neu.set_error("Typfehler");
      neu.set_statement("ArrayAccess");
      if (except == null)
        except = new SCStatementException ();
      except.addException(neu);
    }
    
    
    if (except != null) throw except;
  }

  public String get_Name()  
  {
    return null;
  }

  public void set_Type (Type ty)  
  {
    type = ty;
  }

  public void set_Expr (Expr ex)  
  {
    expr = ex;
  }
  
  public void codegen(ClassFile classfile, CodeAttribute code) throws JVMCodeException
  {
    expr.codegen(classfile, code);
    // Both types are mapped to JVMCode numeric codes. Equal codes need no conversion instruction,
    // and code 4 on only one side is refused with an exception.
    int itype = JVMCode.get_nType(type.get_Type());
    int iexpr = JVMCode.get_nType(expr.get_Type());

    if (itype != iexpr)
    {
      if (itype == 4 || iexpr == 4)
      {
	throw new JVMCodeException("JVMCodeException: CastExpr: void codegen(ClassFile classfile, Code_attribute code)");
      }
      else
      {
	// Cast vornehmen
	code.add_code(JVMCode.n2n(expr.get_Type(), type.get_Type()));
	expr.set_Type(type);
      }
    }
    else
    {
      if (itype == 4)
      {
	// Cast vornehmen
	expr.set_Type(type);
      }
    }
  }
}
