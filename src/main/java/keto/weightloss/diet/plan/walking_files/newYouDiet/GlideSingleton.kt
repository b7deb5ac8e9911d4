package keto.weightloss.diet.plan.walking_files.newYouDiet

import com.bumptech.glide.request.RequestOptions

import keto.weightloss.diet.plan.R

/**
 * The Glide options shared by the story images: tile_default while loading and on error.
 */
class GlideSingleton private constructor() {
    val options: RequestOptions = RequestOptions().placeholder(R.drawable.tile_default).error(R.drawable.tile_default)

    companion object {
        private val single = GlideSingleton()

        fun getInstance(): GlideSingleton = single
    }
}
