package base;

/**
 * Base type of the app's model entities (app.model.EntityBase).
 */
public abstract class BaseModel {
}
