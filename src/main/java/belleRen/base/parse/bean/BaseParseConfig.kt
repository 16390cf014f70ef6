/*
 * An empty class with no fields, methods or constructor logic.
 */
package belleRen.base.parse.bean

public class BaseParseConfig {
}
