/*
 * Turns joystick nub offsets into presses and releases of directional regions. The constructor
 * builds one repeater for each configured action and stores it by region ordinal. move() turns the
 * offset into a set of regions, using a radius deadzone and one of three angle mappers. It then
 * releases held regions that are no longer in the set and presses new ones. activeRegions records
 * what is currently held between calls. Angles come from atan2 folded into [0, 2π).
 */
package com.galsario.remote.xpad;

import static com.galsario.remote.xpad.profile.dao.JoystickInfo.Region.EAST;
import static com.galsario.remote.xpad.profile.dao.JoystickInfo.Region.NORTH;
import static com.galsario.remote.xpad.profile.dao.JoystickInfo.Region.NORTHEAST;
import static com.galsario.remote.xpad.profile.dao.JoystickInfo.Region.NORTHWEST;
import static com.galsario.remote.xpad.profile.dao.JoystickInfo.Region.SOUTH;
import static com.galsario.remote.xpad.profile.dao.JoystickInfo.Region.SOUTHEAST;
import static com.galsario.remote.xpad.profile.dao.JoystickInfo.Region.SOUTHWEST;
import static com.galsario.remote.xpad.profile.dao.JoystickInfo.Region.WEST;

import com.galsario.remote.xpad.RepeatManager.RepeatTask;
import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo.TriggerType;
import com.galsario.remote.xpad.profile.dao.DeviceInfo.RepeatPolicy;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo.Region;

import java.util.ArrayList;
import java.util.EnumSet;

public class JoystickControl extends AbstractActor {

    /**
     * Ordered by increasing angle from zero, one per 45°, so index k stands for the direction at
     * k·45°. The mappers index into this order.
     */
    static final Region[] REGION_RING = {
        EAST, SOUTHEAST, SOUTH, SOUTHWEST,
        WEST, NORTHWEST, NORTH, NORTHEAST,
    };

    public interface IOrientationMapper {
        EnumSet<Region> mapOrientation(float radians);
    }

    /**
     * Eight 45° sectors. Odd sectors press two cardinal regions together instead of a diagonal
     * region, so only the four cardinal actions are ever used.
     */
    private static final IOrientationMapper MAPPER_P4TO8 = new IOrientationMapper() {

        final ArrayList<EnumSet<Region>> sectorRegions = new ArrayList<>();
        {
            sectorRegions.add(EnumSet.of(EAST));
            sectorRegions.add(EnumSet.of(EAST, SOUTH));
            sectorRegions.add(EnumSet.of(SOUTH));
            sectorRegions.add(EnumSet.of(SOUTH, WEST));

            sectorRegions.add(EnumSet.of(WEST));
            sectorRegions.add(EnumSet.of(WEST, NORTH));
            sectorRegions.add(EnumSet.of(NORTH));
            sectorRegions.add(EnumSet.of(NORTH, EAST));
        }

        @Override
        public EnumSet<Region> mapOrientation(float radians) {
            // Example: π/4 gives t = 2, floor(3/2) = 1, which is {EAST, SOUTH}. 1.9π gives t =
            // 15.2, floor(8.1) = 8, and 8 % 8 = 0, which is EAST.
            double t = radians * 8 / Math.PI; // scale [0, 2PI) to [0, 16)
            t = Math.floor((t + 1) / 2); // center each sector on its direction and round down
            int quadrant = ((int) t) % 8; // wrap the last half sector back to the first
            // The clone keeps the shared table entries intact, because move() later modifies the
            // returned set in place.
            return sectorRegions.get(quadrant).clone();
        }
    };

    /**
     * Four 90° sectors centered on the cardinals. Doubling the sector index picks the even,
     * cardinal slots of REGION_RING. Example: π/2 gives t = 2, floor(1.5) = 1, and REGION_RING[2]
     * is SOUTH.
     */
    private static final IOrientationMapper MAPPER_P4 = new IOrientationMapper() {
        @Override
        public EnumSet<Region> mapOrientation(float radians) {
            double t = radians * 4 / Math.PI; // scale [0, 2PI) to [0, 8)
            t = Math.floor((t + 1) / 2); // center each sector on its direction and round down
            int quadrant = ((int) t) % 4;
            return EnumSet.of(REGION_RING[quadrant * 2]);
        }
    };


    /**
     * Eight 45° sectors mapped one-to-one onto REGION_RING, so diagonals press their own region.
     */
    private static final IOrientationMapper MAPPER_P8 = new IOrientationMapper() {
        @Override
        public EnumSet<Region> mapOrientation(float radians) {
            double t = radians * 8 / Math.PI; // scale [0, 2PI) to [0, 16)
            t = Math.floor((t + 1) / 2); // center each sector on its direction and round down
            int quadrant = ((int) t) % 8;
            return EnumSet.of(REGION_RING[quadrant]);
        }
    };


    /**
     * Deadzone radius, in the same units as the x and y passed to move().
     */
    private final float           minNubRadius;
    private final RepeatPolicy    repeatPolicy;
    /**
     * Sized nine and indexed by Region ordinal. A slot stays null when no action names that
     * region. Every region the chosen mapper can return must have an action, or press and release
     * reach a null slot.
     */
    private final RepeatTask[]    repeaters  = new RepeatTask[9];
    /**
     * Regions currently pressed. It is updated only after the matching press and release calls in
     * move().
     */
    private       EnumSet<Region> activeRegions = EnumSet.noneOf(Region.class);
    private final RepeatManager   repeatManager;

    private final IOrientationMapper orientationMapper;

    public JoystickControl(final IGamepadContext context, final JoystickInfo joystickInfo) {
        this.repeatManager = RepeatManager.getInstance();
        this.repeatPolicy = joystickInfo.getRepeatPolicy();
        this.minNubRadius = joystickInfo.getNubMoveRadiusMin();
        switch (joystickInfo.getJoystickMode()) {
            case P4TO8:
                orientationMapper = MAPPER_P4TO8;
                break;
            case P4:
                orientationMapper = MAPPER_P4;
                break;
            case P8:
                orientationMapper = MAPPER_P8;
                break;
            default:
                throw new IllegalArgumentException("invalid joystick mode");
        }

        // The factory already wraps the actor in a repeater when the mode is not NONE. The task
        // stored below then wraps that result again with the same policy.
        AbstractActor.Factory actorFactory = new ActorFactory(context);
        for (ActionInfo info : joystickInfo.getActionList()) {
            AbstractActor actor = actorFactory.create(TriggerType.DEFAULT, info, repeatPolicy);
            // The profile stores the region as an ordinal index. An out-of-range value throws, and
            // a repeated region overwrites the earlier action's slot.
            Region region = Region.values()[info.getRegion()];
            repeaters[region.ordinal()] = repeatManager.createRepeater(actor, repeatPolicy);
        }
    }

    private void pressRegions(EnumSet<Region> regions) {
        for (Region r : regions) {
            repeaters[r.ordinal()].press();
        }
    }

    private void releaseRegions(EnumSet<Region> regions) {
        for (Region r : regions) {
            repeaters[r.ordinal()].release();
        }
    }

    @Override
    public void move(float x, float y) {
        EnumSet<Region> regions;

        // Inside the deadzone the target set is empty, so the diff below releases every held
        // region.
        if (distance(x, y) < minNubRadius) {
            // within central deadzone
            regions = EnumSet.noneOf(Region.class);
        } else {
            // determine sectors
            float t = (float) angle(x, y);
            regions = orientationMapper.mapOrientation(t);
        }

        // determine diff
        EnumSet<Region> toRelease = activeRegions.clone();
        // toRelease is the held regions minus the target set. Removing them from activeRegions
        // leaves only regions that stay held.
        toRelease.removeAll(regions);
        activeRegions.removeAll(toRelease);

        // This aliases the mapper's fresh set and edits it in place. Example: held {EAST}, target
        // {EAST, SOUTH} gives nothing to release and {SOUTH} to press, leaving {EAST, SOUTH} held.
        EnumSet<Region> toPress = regions;
        toPress.removeAll(activeRegions);

        // apply diff
        releaseRegions(toRelease);
        // Releases run before presses, so moving from one region to its neighbour never holds both
        // at once unless the target set contains both.
        pressRegions(toPress);
        activeRegions.addAll(toPress);
    }

    private static double distance(float x, float y) {
        return Math.sqrt(x * x + y * y);
    }

    private static double angle(float x, float y) {
        double atan2 = Math.atan2(y, x);
        // atan2 returns (-π, π]. Adding 2π to negatives gives [0, 2π), which the mappers need. For
        // example, -π/2 becomes 3π/2.
        return atan2 < 0 ? atan2 + 2 * Math.PI : atan2;
    }

}
