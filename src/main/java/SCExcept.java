/**
 * Ein Fehler des Semantik-Checks: die Meldung, die Anweisung, die Methode und die Klasse, in der
 * er auftrat.
 */
class SCExcept
{
  private String error;
  private String statement;
  private String function;
  private String classname;

  public void set_error(String error)
  {
    this.error = error;
  }

  public void set_statement(String statement)
  {
    this.statement = statement;
  }

  public void set_function(String function)
  {
    this.function = function;
  }

  public void set_classname(String classname)
  {
    this.classname = classname;
  }

  public String get_error()
  {
    return error;
  }

  public String get_statement()
  {
    return statement;
  }

  public String get_function()
  {
    return function;
  }

  public String get_classname()
  {
    return classname;
  }
}
