/*
 * Counts, for the piece on one square of an 8×8 grid of stones, how many empty squares it can
 * reach and which occupied squares it reaches, sorting each occupied square by colour into an
 * attack position (other colour) or a defence position (same colour). getEvalWays resets one
 * shared EvalWays object and sends the square to a per-type routine that walks that piece's lines,
 * jumps or steps. Sliding pieces stop each line at the first occupied square after recording it.
 * Every call fills and returns the same EvalWays instance, so a caller must read a result before
 * asking for the next square.
 */
package com.galnovex.gametree;

import com.galnovex.board.Board;
import com.galnovex.board.Stone;

public class EvalutionPosition {
	/**
	 * Holds the board's own array reference, so later moves made on the board are seen here
	 * without rebuilding this object.
	 */
	private Stone[][] stones;
	/**
	 * One result object reused by every call; each routine adds to it and returns it.
	 */
	private EvalWays ways;

	public EvalutionPosition(Board board) {
		stones = board.stones;
		ways = new EvalWays();
	}

	/**
	 * Precondition: (r, c) lies inside the 8×8 grid and holds a stone. The returned object is the
	 * shared one, overwritten by the next call.
	 */
	public EvalWays getEvalWays(int r, int c) {
		// Clears the totals left by the previous square; the per-type routines only add, so
		// without this reset results from successive squares would pile up.
		ways.nMoveCnt = ways.nAttCnt = ways.nDefCnt = 0;

		// The stone at (r, c) must not be null; each type goes to its own routine.
		switch (stones[r][c].nType) {
			case Stone.ROCK:
				return getRockWays(r, c);

			case Stone.BISHOP:
				return getBishopWays(r, c);

			case Stone.QUEEN:
				return getQueenWays(r, c);

			case Stone.KING:
				return getKingWays(r, c);

			case Stone.KNIGHT:
				return getKnightWays(r, c);

			case Stone.PAWN:
				return getPawnWays(r, c);

		}
		// Reached only when nType matches none of the six cases; callers then receive null instead
		// of the shared object.
		return null;
	}

	/**
	 * A pawn's move count comes only from the empty squares straight ahead, while its two forward
	 * diagonals record only occupied squares, so an empty diagonal adds nothing.
	 */
	private EvalWays getPawnWays(int r, int c) {
		int nColor = stones[r][c].nColor;
		int tu = r - 1;
		int td = r + 1;
		int tl = c - 1;
		int tr = c + 1;

		// Pawns flagged bYour advance toward lower row numbers and start on row 6; all others
		// advance toward higher rows and start on row 1.
		if (stones[r][c].bYour) {
			if (tu >= 0) {
				if (stones[tu][c] == null) {
					ways.nMoveCnt++;
					// Example: a bYour pawn at (6,4) that has never moved, with (5,4) and (4,4)
					// empty, ends with nMoveCnt 2; the second square is checked only when the
					// first is empty, and tu - 1 is row 4 here, so it stays in range.
					if (r == 6) {
						if (stones[r][c].nMoveCnt == 0) {
							if (stones[tu - 1][c] == null) ways.nMoveCnt++;
						}
					}
				}
				// The diagonal branches sit inside the tu >= 0 test, so a bYour pawn on row 0
				// records nothing at all.
				if (tl >= 0) {
					if (stones[tu][tl] != null) {
						if (stones[tu][tl].nColor != nColor) {
							ways.addAttPos(tu, tl);
						} else {
							ways.addDefPos(tu, tl);
						}
					}
				}
				if (tr < 8) {
					if (stones[tu][tr] != null) {
						if (stones[tu][tr].nColor != nColor) {
							ways.addAttPos(tu, tr);
						} else {
							ways.addDefPos(tu, tr);
						}
					}
				}
			}
		} else if (td < 8) {
			// Mirror of the upward case: with r == 1 the double-step square td + 1 is row 3,
			// always on the board.
			if (stones[td][c] == null) {
				ways.nMoveCnt++;
				if (r == 1 && stones[r][c].nMoveCnt == 0) {
					if (stones[td + 1][c] == null) {
						ways.nMoveCnt++;
					}
				}
			}
			if (tl >= 0) {
				if (stones[td][tl] != null) {
					if (stones[td][tl].nColor != nColor) {
						ways.addAttPos(td, tl);
					} else {
						ways.addDefPos(td, tl);
					}
				}
			}
			if (tr < 8) {
				if (stones[td][tr] != null) {
					if (stones[td][tr].nColor != nColor) {
						ways.addAttPos(td, tr);
					} else {
						ways.addDefPos(td, tr);
					}
				}
			}

		}
		return ways;
	}

	/**
	 * Tries the eight knight jumps in four groups, first row offsets of ±2 with column ±1, then
	 * column offsets of ±2 with row ±1; each group checks its outer bound once before testing its
	 * two targets. Example: a knight at (0,0) on an empty board reaches only (2,1) and (1,2),
	 * giving nMoveCnt 2.
	 */
	private EvalWays getKnightWays(int r, int c) {

		int nColor = stones[r][c].nColor;

		int desR = r - 2;
		int desC;

		if (desR >= 0) {
			desC = c - 1;
			if (desC >= 0) {
				if (stones[desR][desC] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[desR][desC].nColor == nColor) {
						ways.addDefPos(desR, desC);
					} else {
						ways.addAttPos(desR, desC);
					}
				}
			}
			desC = c + 1;
			if (desC < 8) {
				if (stones[desR][desC] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[desR][desC].nColor == nColor) {
						ways.addDefPos(desR, desC);
					} else {
						ways.addAttPos(desR, desC);
					}
				}
			}
		}

		desR = r + 2;
		if (desR < 8) {
			desC = c - 1;
			if (desC >= 0) {
				if (stones[desR][desC] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[desR][desC].nColor == nColor) {
						ways.addDefPos(desR, desC);
					} else {
						ways.addAttPos(desR, desC);
					}
				}
			}
			desC = c + 1;
			if (desC < 8) {
				if (stones[desR][desC] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[desR][desC].nColor == nColor) {
						ways.addDefPos(desR, desC);
					} else {
						ways.addAttPos(desR, desC);
					}
				}
			}
		}

		// Column-first groups: desR is reassigned here, so these groups do not depend on the row
		// values left by the groups above.
		desC = c - 2;
		if (desC >= 0) {
			desR = r - 1;
			if (desR >= 0) {
				if (stones[desR][desC] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[desR][desC].nColor == nColor) {
						ways.addDefPos(desR, desC);
					} else {
						ways.addAttPos(desR, desC);
					}
				}
			}
			desR = r + 1;
			if (desR < 8) {
				if (stones[desR][desC] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[desR][desC].nColor == nColor) {
						ways.addDefPos(desR, desC);
					} else {
						ways.addAttPos(desR, desC);
					}
				}
			}
		}

		desC = c + 2;
		if (desC < 8) {
			desR = r - 1;
			if (desR >= 0) {
				if (stones[desR][desC] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[desR][desC].nColor == nColor) {
						ways.addDefPos(desR, desC);
					} else {
						ways.addAttPos(desR, desC);
					}
				}
			}
			desR = r + 1;
			if (desR < 8) {
				if (stones[desR][desC] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[desR][desC].nColor == nColor) {
						ways.addDefPos(desR, desC);
					} else {
						ways.addAttPos(desR, desC);
					}
				}
			}
		}

		return ways;
	}

	/**
	 * Walks the four diagonals outward one square at a time, counting each empty square and
	 * recording the first occupied one before stopping that line. Example: a bishop at (3,3) on an
	 * empty board counts 3 + 3 + 3 + 4 = 13 moves.
	 */
	private EvalWays getBishopWays(int r, int c) {
		int nColor = stones[r][c].nColor;

		int tu = r - 1;
		int down = r + 1;
		int tl = c - 1;
		int right = c + 1;

		// The loop ends either at the board edge or at the break after an occupied square, so at
		// most one stone per diagonal is recorded.
		while (tu >= 0 && tl >= 0) {
			if (stones[tu][tl] == null) {
				ways.nMoveCnt++;
				tu--;
				tl--;
			} else {
				if (stones[tu][tl].nColor != nColor) {
					ways.addAttPos(tu, tl);
				} else {
					ways.addDefPos(tu, tl);
				}
				break;
			}
		}

		// tu is reset because the previous walk moved it.
		tu = r - 1;
		int tr = c + 1;
		while (tu >= 0 && tr < 8) {
			if (stones[tu][tr] == null) {
				ways.nMoveCnt++;
				tu--;
				tr++;
			} else {
				if (stones[tu][tr].nColor != nColor) {
					ways.addAttPos(tu, tr);
				} else {
					ways.addDefPos(tu, tr);
				}
				break;
			}
		}

		int td = r + 1;
		tl = c - 1;
		while (td < 8 && tl >= 0) {
			if (stones[td][tl] == null) {
				ways.nMoveCnt++;
				td++;
				tl--;
			} else {
				if (stones[td][tl].nColor != nColor) {
					ways.addAttPos(td, tl);
				} else {
					ways.addDefPos(td, tl);
				}
				break;
			}
		}

		td = r + 1;
		tr = c + 1;
		while (td < 8 && tr < 8) {
			if (stones[td][tr] == null) {
				ways.nMoveCnt++;
				td++;
				tr++;
			} else {
				if (stones[td][tr] == null) continue;

				if (stones[td][tr].nColor != nColor) {
					ways.addAttPos(td, tr);
				} else {
					ways.addDefPos(td, tr);
				}
				break;
			}
		}

		return ways;
	}

	/**
	 * Same walk along the two column and two row directions. Example: a rook at (0,0) on an empty
	 * board counts 0 up, 7 down, 0 left and 7 right, so nMoveCnt is 14.
	 */
	private EvalWays getRockWays(int r, int c) {
		int nColor = stones[r][c].nColor;

		int tu = r - 1;
		int td = r + 1;
		int tl = c - 1;
		int tr = c + 1;

		while (tu >= 0) {
			if (stones[tu][c] == null) {
				ways.nMoveCnt++;
				tu--;
			} else {
				if (stones[tu][c].nColor != nColor) {
					ways.addAttPos(tu, c);
				} else {
					ways.addDefPos(tu, c);
				}
				break;
			}
		}

		while (td < 8) {
			if (stones[td][c] == null) {
				ways.nMoveCnt++;
				td++;
			} else {
				if (stones[td][c].nColor != nColor) {
					ways.addAttPos(td, c);
				} else {
					ways.addDefPos(td, c);
				}
				break;
			}
		}

		while (tl >= 0) {
			if (stones[r][tl] == null) {
				ways.nMoveCnt++;
				tl--;
			} else {
				if (stones[r][tl].nColor != nColor) {
					ways.addAttPos(r, tl);
				} else {
					ways.addDefPos(r, tl);
				}
				break;
			}
		}

		while (tr < 8) {
			if (stones[r][tr] == null) {
				ways.nMoveCnt++;
				tr++;
			} else {
				if (stones[r][tr].nColor != nColor) {
					ways.addAttPos(r, tr);
				} else {
					ways.addDefPos(r, tr);
				}
				break;
			}
		}
		return ways;
	}

	/**
	 * Runs the rook's four straight walks and then the bishop's four diagonal walks on the same
	 * shared object. Example: a queen at (3,3) on an empty board counts 14 straight plus 13
	 * diagonal moves, 27 in total.
	 */
	private EvalWays getQueenWays(int r, int c) {

		int nColor = stones[r][c].nColor;

		int tu = r - 1;
		int td = r + 1;
		int tl = c - 1;
		int tr = c + 1;

		while (tu >= 0) {
			if (stones[tu][c] == null) {
				ways.nMoveCnt++;
				tu--;
			} else {
				if (stones[tu][c].nColor != nColor) {
					ways.addAttPos(tu, c);
				} else {
					ways.addDefPos(tu, c);
				}
				break;
			}
		}

		while (td < 8) {
			if (stones[td][c] == null) {
				ways.nMoveCnt++;
				td++;
			} else {
				if (stones[td][c].nColor != nColor) {
					ways.addAttPos(td, c);
				} else {
					ways.addDefPos(td, c);
				}
				break;
			}
		}


		while (tl >= 0) {
			if (stones[r][tl] == null) {
				ways.nMoveCnt++;
				tl--;
			} else {
				if (stones[r][tl].nColor != nColor) {
					ways.addAttPos(r, tl);
				} else {
					ways.addDefPos(r, tl);
				}
				break;
			}
		}

		while (tr < 8) {
			if (stones[r][tr] == null) {
				ways.nMoveCnt++;
				tr++;
			} else {
				if (stones[r][tr].nColor != nColor) {
					ways.addAttPos(r, tr);
				} else {
					ways.addDefPos(r, tr);
				}
				break;
			}
		}

		// The straight walks moved tu, tl and tr, so each diagonal resets its start to the
		// neighbour square.
		tu = r - 1;
		tl = c - 1;
		while (tu >= 0 && tl >= 0) {
			if (stones[tu][tl] == null) {
				ways.nMoveCnt++;
				tu--;
				tl--;
			} else {
				if (stones[tu][tl].nColor != nColor) {
					ways.addAttPos(tu, tl);
				} else {
					ways.addDefPos(tu, tl);
				}
				break;
			}
		}

		tu = r - 1;
		tr = c + 1;
		while (tu >= 0 && tr < 8) {
			if (stones[tu][tr] == null) {
				ways.nMoveCnt++;
				tu--;
				tr++;
			} else {
				if (stones[tu][tr].nColor != nColor) {
					ways.addAttPos(tu, tr);
				} else {
					ways.addDefPos(tu, tr);
				}
				break;
			}
		}

		td = r + 1;
		tl = c - 1;
		while (td < 8 && tl >= 0) {
			if (stones[td][tl] == null) {
				ways.nMoveCnt++;
				td++;
				tl--;
			} else {
				if (stones[td][tl].nColor != nColor) {
					ways.addAttPos(td, tl);
				} else {
					ways.addDefPos(td, tl);
				}
				break;
			}
		}

		td = r + 1;
		tr = c + 1;
		while (td < 8 && tr < 8) {
			if (stones[td][tr] == null) {
				ways.nMoveCnt++;
				td++;
				tr++;
			} else {
				if (stones[td][tr] != null) {
					if (stones[td][tr].nColor != nColor) {
						ways.addAttPos(td, tr);
					} else {
						ways.addDefPos(td, tr);
					}
					break;
				}
			}
		}

		return ways;
	}


	/**
	 * Public, yet it does not clear the shared counters itself; called directly rather than
	 * through getEvalWays, it adds onto whatever the previous call left. It checks the eight
	 * neighbours once each, so a king at (0,0) on an empty board counts 3 moves.
	 */
	public EvalWays getKingWays(int r, int c) {

		int nColor = stones[r][c].nColor;

		int tu = r - 1;
		int td = r + 1;
		int tl = c - 1;
		int tr = c + 1;

		// The three squares of the row above are tested only when that row exists; the row below
		// is handled the same way further on.
		if (tu >= 0) {
			if (stones[tu][c] == null) {
				ways.nMoveCnt++;
			} else {
				if (stones[tu][c].nColor != nColor) {
					ways.addAttPos(tu, c);
				} else {
					ways.addDefPos(tu, c);
				}
			}

			if (tl >= 0) {
				if (stones[tu][tl] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[tu][tl].nColor != nColor) {
						ways.addAttPos(tu, tl);
					} else {
						ways.addDefPos(tu, tl);
					}
				}

			}

			if (tr < 8) {
				if (stones[tu][tr] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[tu][tr].nColor != nColor) {
						ways.addAttPos(tu, tr);
					} else {
						ways.addDefPos(tu, tr);
					}
				}
			}
		}

		if (td < 8) {
			if (stones[td][c] == null) {
				ways.nMoveCnt++;
			} else {
				if (stones[td][c].nColor != nColor) {
					ways.addAttPos(td, c);
				} else {
					ways.addDefPos(td, c);
				}
			}

			if (tl >= 0) {
				if (stones[td][tl] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[td][tl].nColor != nColor) {
						ways.addAttPos(td, tl);
					} else {
						ways.addDefPos(td, tl);
					}
				}
			}

			if (tr < 8) {
				if (stones[td][tr] == null) {
					ways.nMoveCnt++;
				} else {
					if (stones[td][tr].nColor != nColor) {
						ways.addAttPos(td, tr);
					} else {
						ways.addDefPos(td, tr);
					}
				}

			}
		}

		// The two same-row neighbours need only a column bound check.
		if (tl >= 0) {
			if (stones[r][tl] == null) {
				ways.nMoveCnt++;
			} else {
				if (stones[r][tl].nColor != nColor) {
					ways.addAttPos(r, tl);
				} else {
					ways.addDefPos(r, tl);
				}
			}
		}

		if (tr < 8) {
			if (stones[r][tr] == null) {
				ways.nMoveCnt++;
			} else {
				if (stones[r][tr].nColor != nColor) {
					ways.addAttPos(r, tr);
				} else {
					ways.addDefPos(r, tr);
				}
			}
		}

		return ways;
	}

}
