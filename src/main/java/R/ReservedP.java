/*
 * Empty abstract subtype of BaseType that declares no members.
 */
package R;

import core.BaseType;

public abstract class ReservedP extends BaseType {}
