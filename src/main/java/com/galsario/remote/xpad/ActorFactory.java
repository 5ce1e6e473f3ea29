/*
 * Builds the actor chain for one profile action. Each event becomes an actor chosen by its code
 * kind, and several events are grouped into one composite. The result is wrapped for the button
 * trigger and, unless the repeat mode is NONE, wrapped again in a repeater from the shared
 * RepeatManager. The context given at construction is passed to every event actor.
 */
package com.galsario.remote.xpad;

import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.actor.ClickActor;
import com.galsario.remote.xpad.actor.CompositeActor;
import com.galsario.remote.xpad.actor.EventActor;
import com.galsario.remote.xpad.actor.KeyActor;
import com.galsario.remote.xpad.actor.LocalSwitchActor;
import com.galsario.remote.xpad.actor.MouseActor;
import com.galsario.remote.xpad.actor.ReleaseActor;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;

public class ActorFactory implements AbstractActor.Factory
{
    private final RepeatManager repeatManager = RepeatManager.getInstance();
    private final IGamepadContext context;

    public ActorFactory(IGamepadContext context)
    {
        super();
        this.context = context;
    }

    /**
     * Picks the actor class from the event code kind. A null event, or a kind with no case, yields
     * null, and that null is stored in the subactor array as is.
     */
    private AbstractActor createEventActor(IGamepadContext context, ActionInfo.Event event)
    {
        if (event != null)
        {
            switch (event.eCode.kind)
            {
                case MOUSE:
                    return new MouseActor(context, event);
                case KEYBOARD:
                    return new KeyActor(context, event);
                case LOCAL:
                    return new LocalSwitchActor(context, event);
                case CUSTOM:
                    return new EventActor(context, event);
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public AbstractActor create(
            ButtonInfo.TriggerType trigger,
            ActionInfo action,
            DeviceInfo.RepeatPolicy repeat)
    {
        ActionInfo.Event[] events = action.getEvents();
        int count = events.length;
        // Rejecting an empty list here keeps the later subactors[0] in range.
        if (count == 0) {
            throw new IllegalArgumentException("empty event list");
        }

        AbstractActor actor;
        {
            AbstractActor[] subactors = new AbstractActor[count];
            for (int i = 0; i < count; i++)
            {
                subactors[i] = createEventActor(context, events[i]);
            }
            // A single event skips the composite wrapper, so one-event actions add no extra layer.
            if (count == 1) {
                actor = subactors[0];
            } else {
                actor = new CompositeActor(subactors);
            }
        }

        // DOWN wraps in ClickActor and UP in ReleaseActor. Any other trigger, such as the DEFAULT
        // used by JoystickControl, leaves the actor unwrapped.
        switch (trigger)
        {
            case DOWN:
                actor = new ClickActor(actor);
                break;
            case UP:
                actor = new ReleaseActor(actor);
                break;
            default:
                break;
        }

        // The repeater goes outside the trigger wrapper, so each repeat drives the click or
        // release wrapper, not the bare event actor.
        switch (repeat.eMode)
        {
            case NONE:
                return actor;
            default:
                return repeatManager.createRepeater(actor, repeat); // wrap actor in RepeatTask
        }
    }
}
