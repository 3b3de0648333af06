package cattura.agents.configuration.model.vos.events;

/**
 * The base class of the events the program fires: a plain version of the larger program's class.
 */
public abstract class Event {
}
