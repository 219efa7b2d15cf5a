/*
 * Wandering unit. update runs a 12-tick animation cycle; while idle it may roll a new action and
 * wait, then aims at target and walks a straight leg toward it. moveToward recomputes the position
 * each tick from the leg's start, heading and step count, and resetMove ends the leg so a later
 * idle tick aims again. paint draws the frame unit.grid picks for action and frameTick, plus a
 * health bar and timer for the walker that is GameWorld.selected. onSpawn and onAnimate are empty
 * and can be overridden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Walker extends ActorBase {

	public int animFrame = 0;
	public boolean active = false;
	public boolean paused = false;
	/**
	 * Compared with GameCanvas.currentSeconds; the walker stays paused until more than 10 have
	 * passed.
	 */
	public int pauseStart = 0;
	public int tier = 0;// level for sprite id retrieval of this guy
	public byte type;// id only
	/**
	 * Idle ticks to wait before the next leg starts.
	 */
	public int pauseTicks;
	/**
	 * Steps walked on the current leg; moveToward adds 1 per unblocked tick.
	 */
	public int steps;
	public int heading;
	/**
	 * Leg length measured from its start; the leg ends once exceeded.
	 */
	public int pathDistance;
	public Point target;
	public boolean visible;
	public boolean[] sideIcons = new boolean[2];
	public int timer;
	public int healthPercent;
	public byte offsetY;
	/**
	 * Last grid frame drawn, kept while state is 7.
	 */
	public byte frame;

	public Walker() {
        super();
        this.state = 2;
	}

	public void act() {}

	/**
	 * @param unitId id of the unit definition that this walker represents
	 */
	public Walker(final int x, final int y, final int countdown, final byte unitId) {
		super();
		this.speed = GameData.findUnit((unitId)).speed;
		this.state = 2;
		setPosition(x, y);
		this.postfix = 0;
		action = 0;
		this.countdown = countdown;
		tier = 0;
        // state goes from 2 to 4, and deltaY takes that 4.
        this.state = 4;
		this.deltaY = this.state;
		this.direction = 1;
		this.type = unitId;
		// Randomizes the starting animation tick of each walker.
		frameTick = MathUtil.random(12);
	}

	public void paint(final Graphics g) {// do not paint beyond this distance
        // Culls horizontally only, with a 30-pixel margin, and draws nothing while
        // GameMenuScreen.getScreen() is the current screen.
        if (posX * unitSize + 30 < Camera.getInstance().left || posX * unitSize - 30 > Camera.getInstance().left + GameCanvas.screenWidth || GameCanvas.currentScreen == GameMenuScreen.getScreen()) {
            return;
        }
        final UnitDef unit = GameData.findUnit(type);
        CacheEntry entry = GameDataStore.getImageEntry(unit.imageIds[tier]);
        if (entry.lastUsed == -1) {
            return;
        }
        // Computed on first paint from the image height over the unit's frame count; frames are
        // stacked vertically.
        if (frameHeight == 0) {
            frameHeight = (short) (entry.height / unit.frameCount);
        }
        if (this.state != 7) {
            frame = unit.grid[action][frameTick];
        }
        // Kind 4 is anchored at its top and lifted by two thirds of a frame (frameHeight 30 lifts
        // 20); other kinds stand on their bottom edge at the position.
        g.drawRegion(entry.image, 0, frame * frameHeight, entry.width,
                frameHeight, postfix, posX * unitSize, posY
                        * unitSize + offsetY - (unit.kind == 4 ? ((frameHeight / 3 << 1)) : 0),
                (unit.kind != 4 ? Graphics.BOTTOM | Graphics.HCENTER : Graphics.TOP | Graphics.HCENTER));
        super.paint(g);
        drawHealthBar(g, frameHeight + 2, posX * unitSize, posY * unitSize, GameWorld.selected);
    }
	final private void drawHealthBar(final Graphics g, int oy,
			final int px, final int py, final Drawable owner) {
		if (owner != this) {
			return;
		}
		// Past duration * 60 the bar is drawn without the time text.
		final int secondsLeft = GameData.findUnit((type)).duration * 60
				- timer;
		// Each tier widens the bar by 5 units: tier 2 gives a 32-unit outline and, at
		// healthPercent 50, a fill of 50 * 30 / 100 = 15 units.
		final int lineLength = 5 * tier;//rangewidth
		if (timer > GameData.findUnit(
				(type)).duration * 60) {
			Theme.fillColorRect(
					px - ((lineLength + 22) * unitSize) / 2,
					py - (18 + offsetY) * unitSize - oy, ((lineLength + 22) * unitSize),
					4 * unitSize, 0x000001, g);
			Theme.fillColorRect(
					px - ((lineLength + 20) * unitSize) / 2,
					py - (17 + offsetY) * unitSize - oy,
					healthPercent * (lineLength + 20) / 100 * unitSize
							, 2 * unitSize, 0x00ff00, g);
		} else {
			Theme.fillColorRect(
					px - ((lineLength + 22) * unitSize) / 2,
					py - (18 + offsetY) * unitSize - oy, ((lineLength + 22) * unitSize),
					4 * unitSize, 0x000001, g);
			Theme.fillColorRect(
					px - ((lineLength + 20) * unitSize) / 2,
					py - (17 + offsetY) * unitSize - oy,
					healthPercent * (lineLength + 20) / 100 * unitSize
							, 2 * unitSize, 0x00ff00, g);
			// Minutes, a colon, then the unpadded remainder: 125 shows 2:5.
			GameCanvas.hintFont.drawString(g,
					new StringBuffer(String.valueOf(secondsLeft / 60)).append(":")
							.append(secondsLeft - (secondsLeft / 60) * 60).toString(), px,
					py - (13 + offsetY) * unitSize - oy, 2);
		}
		// In state 7 the icons use a fixed offset of 10 instead of the frame height.
		if (state == 7)
			oy = 10;
		if (sideIcons[0])
			PersonalArea.statusIcons.drawFrame(0, px - 10*unitSize,
					py - (22 + offsetY)*unitSize - oy, 0, Graphics.VCENTER
							| Graphics.HCENTER, g);
		if (sideIcons[1])
			PersonalArea.statusIcons.drawFrame(1, px + 10*unitSize,
					py - (22 + offsetY)*unitSize - oy, 0, Graphics.VCENTER
							| Graphics.HCENTER, g);
	}
	public void update() {
		// While paused nothing animates or moves and super.update is skipped, including the tick
		// that unpauses.
		if(paused){
			if(GameCanvas.currentSeconds()- pauseStart>10)
				paused = false;
			return;
		}
		frameTick++;
		if (frameTick >= 12)
			frameTick = 0;
		onAnimate();
		if (action == 1){// moving
			moveToward();
		}else{
			// Once per cycle an idle walker rolls a new action: only 2 is kept, with a random
			// facing, and any other roll becomes 0; larger type values widen the roll's range.
			if (frameTick == 0) {
				action = (byte) MathUtil.random(5 + (type - 50) * 5);
				if (action != 2)
					action = 0;
				else
					postfix = (byte) MathUtil.randomRange(0, mirror);
			}	
			if (pauseTicks > 0) {
				--pauseTicks;
				return;
			}
			// target is read without a null check below, so initTarget or moveTo must have set it.
			onSpawn();
			if (target.x > posX)
				postfix = 0;
			else
				postfix = mirror;
			aimAtTarget();
			action = 1;
		}
		super.update();
	}

	public void onSpawn() {}
	public void onAnimate() {}
    public void moveToward() {
        // Position is the leg's start plus steps along heading, recomputed rather than
        // accumulated; the trig products are shifted right by 10.
        int dx = direction * (steps * MathUtil.cos(MathUtil.toAngle(heading)) >> 10);
        int dy = -direction * (steps * MathUtil.sin(MathUtil.toAngle(heading))) >> 10;
        // When blocked, the walker moves by deltaX/deltaY only if canSlide allows, and the leg
        // ends either way.
        if (isBlocked((dx), (dy))) {
            if (canSlide((dx), (dy))) {
                posX += deltaX;
                posY += deltaY;
            }
            resetMove();
        } else {
            posX = startX + (dx);
            posY = startY + (dy);
            int distTraveled = MathUtil.distance(startX, startY, posX, posY);// distance from the start of this leg
            steps += 1;
            // Past the leg length the walker stops where it is and the next idle tick aims again.
            if (distTraveled > pathDistance)
                resetMove();
        }
    }
	public void aimAtTarget() {
		pathDistance = MathUtil.distance(posX, posY, target.x,
				target.y);
		// The y difference is negated here and dy is negated again in moveToward, so the two
		// cancel.
		heading = MathUtil.atan2(target.x - posX, -(target.y - posY));
	}
	public void initTarget() {
		// Random point inside the world grid, each coordinate a multiple of 4.
		target = new Point(MathUtil.random((GameWorld.columns * 6)) << 2,
				MathUtil.random((GameWorld.rows * 6))
						<< 2);
	}
	/** A walk on to (x, y), as ChaseSprite's resetMove asks: the leg ends, and the next one is aimed anew. */
	public void moveTo(int x, int y) {
		target = new Point(x, y);
		// action 0 sends the next update down the idle branch, which aims at the new target and
		// sets action 1 once pauseTicks reaches 0.
		action = 0;
		startX = posX;
		startY = posY;
		steps = 0;
	}

	/**
	 * Ends the current leg: the present position becomes the new start, and steps and the slide
	 * deltas return to 0.
	 */
	public void resetMove() {
		action = 0;
		startX = posX;
		startY = posY;
		deltaX = 0;
		deltaY = 0;
		steps = 0;
	}
}
