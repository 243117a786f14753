package core;

/**
 * A component an entity is created for (see app.model.EntityBase).
 */
public interface Component {
}
