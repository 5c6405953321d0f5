package model;

import java.io.Serializable;

/**
 * Base of the items a list shows; carries nothing itself.
 */
public class BaseItem implements Serializable {
}
