package fragments

/** The radio tab. */
class RadioFragment : TypeFragment("r")
