package com.example.lowplenys.audio

import com.example.lowplenys.R

/** Every one-shot the game can make, with its raw resource. */
enum class Sfx(val resId: Int) {
    /**
     * Every entry is loaded into the sound pool once, when GameAudio is created.
     */
    TAP(R.raw.sfx_tap),
    FLIP(R.raw.sfx_flip),
    MATCH(R.raw.sfx_match),
    MISMATCH(R.raw.sfx_mismatch),
    COMBO(R.raw.sfx_combo),
    JOKER(R.raw.sfx_joker),
    WIN(R.raw.sfx_win),
    LOSE(R.raw.sfx_lose),
    TICK(R.raw.sfx_tick),
    HINT(R.raw.sfx_hint)
}
