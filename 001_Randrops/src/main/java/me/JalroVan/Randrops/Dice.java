package me.JalroVan.Randrops;

/**
 * A die whose face is drawn uniformly from 1 to sides on each roll.
 */
public class Dice {
	private int sides; //how many sides the dice has
	private int upNum; //the number of the side which is up
	
	/**
	 * Creates a new Dice
	 * @param sides The number of sides on the dice
	 */
	public Dice(int sides) {
		this.sides=sides;
		// Reads 0 until the first roll, a value no face can show.
		upNum=0;
	}
	
	/**
	 * Gets the number on the side which is on top
	 * @return The integer on the side which is up
	 */
	public int getUpNum() {
		return upNum;
	}
	
	/**
	 * Takes one roll on the Dice.
	 */
	public void roll() {
		// With sides 6, random values in [0,1) scale to [1,7) and truncate to 1 to 6.
		upNum=(int)(1+Math.random()*sides);
	}
}
