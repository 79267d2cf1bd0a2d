package mirera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import snakes.api.Direction;
import snakes.api.SnakePiece;
import snakes.hw3.Snake;
import snakes.hw3.SnakeBasket;

public class OurSnakeSolver {

	private int maxMoves;
	/**
	 * Maps a board signature to the fewest moves at which it has been reached.
	 */
	private Map<String, Integer> seen;
	private ArrayList<String> solutions;
	
	public OurSnakeSolver(int givenMaxMoves){
		maxMoves = givenMaxMoves;
		seen = new HashMap<String, Integer>();
		solutions = new ArrayList<String>();
	}

	public ArrayList<String> getSolutions() {
		return solutions;
	}
	
	/**
	 * 1. Check if we've exceeded move limit. If so, bail.
	 * 2. If board is solved, append player's move list to solutions.
	 * 3. If configuration is a repeat of a configuration we've seen with <= number of moves, bail.
	 * 4. Map signature of this configuration to the current number of moves.
	 * 5. Try every move of each snake's head and tail. For each move that works, recursively call solve,
	 * 	then undo the move.
	 * @param game the game to solve from its current state
	 */
	public void solve(SnakeBasket game){
		int length = game.getMoves();
		// The limit is inclusive: a board reached in exactly maxMoves moves is still checked for
		// completion.
		if (length > maxMoves){
			return;
		}
		if (game.isOver()){
			solutions.add(game.getMoveList());
			return;
		}
		String curr = game.getSignature();
		if (seen.containsKey(curr)){
			int existingMoves = seen.get(curr);
			// Reaching a board again with the same or more moves cannot do better, so that branch
			// is pruned.
			if (length >= existingMoves){
				return;
			}
			else{
				seen.put(curr, length);
			}
		}
		else{
			seen.put(curr, length);
		}
		
		SnakePiece headOrTail;
		int row;
		int col;
		int moveCount;
		for (Snake s : game.getAllSnakes()){
			for (int i = 0; i < 2; i++){
				for (Direction dir : Direction.values()){
					headOrTail = i == 0 ? s.getHead() : s.getTail();
					row = headOrTail.row();
					col = headOrTail.col();
					moveCount = game.getMoves();
					game.grabSnake(row, col);
					game.move(dir);
					game.releaseSnake();
					// Undo only when the move count grew. A rejected move leaves nothing to
					// revert.
					if (game.getMoves() > moveCount){
						solve(game);
						game.undoMove();
					}
				}
			}
		}
	}
}
