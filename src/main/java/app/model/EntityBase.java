/*
 * Abstract model base whose component-taking constructor ignores its argument.
 */
package app.model;

import base.BaseModel;
import core.Component;

public abstract class EntityBase extends BaseModel {

    public EntityBase(Component component) {}

    private EntityBase() {}

}
