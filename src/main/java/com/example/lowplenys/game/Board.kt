package com.example.lowplenys.game

import com.example.lowplenys.R
import java.util.Random

/** The eight lion faces available to memory pairs. */
val LionFaces = listOf(
    R.drawable.card_lion_1,
    R.drawable.card_lion_2,
    R.drawable.card_lion_3,
    R.drawable.card_lion_4,
    R.drawable.card_lion_5,
    R.drawable.card_lion_6,
    R.drawable.card_lion_7,
    R.drawable.card_lion_8
)

/** Sentinel pairId of the Joker card. */
const val JOKER_PAIR_ID = -1

/**
 * Builds a freshly shuffled board for [difficulty].
 *
 * Every pair is dealt twice. When the game carries a Joker, it is added as one
 * extra card. The whole board is then shuffled and each card's id is set to its
 * position.
 */
fun buildBoard(difficulty: Difficulty, seed: Long): List<Card> {
    // One Random drives both the face pick and the final shuffle, so the same seed always deals
    // the same board.
    val rng = Random(seed)
    // take needs pairs of at most eight; the 4×4 levels use all eight faces.
    val faces = LionFaces.shuffled(rng).take(difficulty.pairs)

    val cards = mutableListOf<Card>()

    faces.forEachIndexed { index, faceRes ->
        repeat(2) {
            cards += Card(
                id = 0,
                pairId = index,
                face = faceRes,
                accent = index
            )
        }
    }

    // JOKER_PAIR_ID is -1, so the joker never shares a pairId with a lion pair, whose ids run from
    // 0.
    if (difficulty.hasJoker) {
        cards += Card(
            id = 0,
            pairId = JOKER_PAIR_ID,
            face = 0,
            accent = 0,
            kind = CardKind.JOKER
        )
    }

    // Ids are set after the shuffle, so each id equals the card's grid position.
    return cards.shuffled(rng)
        .mapIndexed { index, card -> card.copy(id = index) }
}
